/*
 * Lists CategoryEvent.Country entries as a header row at position 0 followed by ordinary country
 * rows. getItemViewType returns VIEW_TYPE for position 0 and the default type for the rest.
 * onCreateViewHolder inflates item2_category_recycleview into CountryHolder2 for VIEW_TYPE and
 * item_category_recycleview into CountryHolder for any other type. onBindViewHolder casts the
 * holder by position to match. Both kinds of row forward taps, with the Country and the tapped
 * view, to an optional listener.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdetra.onlineradio.R;

import event.CategoryEvent;

import java.util.List;

public class MyCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The value 1 differs from the default type 0 returned by super.getItemViewType, and that
     * difference alone separates the header row from the others.
     */
    private int VIEW_TYPE = 1;
    public List<CategoryEvent.Country> datas;
    Context context;
    /**
     * Null until setOnItemClickListener; both click handlers check it, so taps do nothing without
     * a listener.
     */
    private OnItemClickListener onItemClickListener = null;
    public MyCategoryAdapter(List<CategoryEvent.Country> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickListener (OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(CategoryEvent.Country data, View view);
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("gdyyy"," *** 000  onCreateViewHolder  i = " + i  + " VIEW_TYPE = " + VIEW_TYPE);
        // Here i is the view type, not a position: type 1 gets the header layout and any other
        // type gets the country layout.
        if(VIEW_TYPE == i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item2_category_recycleview, viewGroup, false);
            return new CountryHolder2(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_category_recycleview,viewGroup,false);
        return new CountryHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {


       // Binding only happens for positions below getItemCount, so datas is non-null whenever this
       // line runs.
       Log.d("gdyyy"," *** 111  LIST datas.get(i).getId() = " + datas.get(i).getId() + " Name = " + datas.get(i).getName() + " VIEW_TYPE = " + VIEW_TYPE + "  i = " + i);

       // This test must mirror getItemViewType: only position 0 receives a CountryHolder2. If
       // either rule changes without the other, the cast throws ClassCastException.
       if(i == 0){
           CountryHolder2 holder2 = (CountryHolder2)viewHolder;
           holder2.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   if (MyCategoryAdapter.this.onItemClickListener != null) {
                       MyCategoryAdapter.this.onItemClickListener.onItemClick(datas.get(i),v);
                   }
               }
           });
           // In the header, title shows the top name, country shows the top play count, and topTxt
           // shows the entry's own name.
           holder2.title.setText(datas.get(i).getTopName());
           holder2.country.setText(datas.get(i).getTopPlaycount());
           holder2.topTxt.setText(datas.get(i).getName());

           Glide.with(context).load(datas.get(i).getBg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder2.top20);
       }else {
           CountryHolder holder = (CountryHolder)viewHolder;
           holder.itemView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                   if (MyCategoryAdapter.this.onItemClickListener != null) {
                       MyCategoryAdapter.this.onItemClickListener.onItemClick(datas.get(i),v);
                   }
               }
           });
           // Both text views show the country name, and the flag view always gets the fixed
           // coun_null mipmap as its background.
           holder.title.setText(datas.get(i).getName());
           holder.country.setText(datas.get(i).getName());
           holder.country_img.setBackgroundResource(R.mipmap.coun_null);

           // The entry's background image goes into country_bk, cached on disk as the downloaded
           // original.
           Glide.with(context).load(datas.get(i).getBg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.country_bk);
       }
    }

    @Override
    public int getItemViewType(int position) {

        Log.d("gdyyy"," *** 000  getItemViewType  position = " + position + " VIEW_TYPE = " + VIEW_TYPE + " getItemViewType = " + super.getItemViewType(position));
        // Example: position 0 returns 1, and positions 1, 2 and later return super's default of 0.
        if (position == 0) {

            return VIEW_TYPE;
        }

        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {

        // A null list gives 0 rows, so neither getItemViewType nor onBindViewHolder runs for it.
        if(datas!=null){

            return (datas.size());
        }else {

            return 0;
        }
    }

    /**
     * Holder for the position-0 header; its fields come from item2_category_recycleview.
     */
    public static class CountryHolder2 extends RecyclerView.ViewHolder {
        public TextView topTxt;//Top_20
        public ImageView top20;
        public TextView title;//热门
        public TextView country;
        public CountryHolder2(@NonNull View itemView) {
            super(itemView);
            topTxt = itemView.findViewById(R.id.top20);
            top20 = itemView.findViewById(R.id.top20pic);
            title = itemView.findViewById(R.id.category_title);
            country = itemView.findViewById(R.id.category_people);

        }
    }
    /**
     * Holder for every row after the header; its fields come from item_category_recycleview.
     */
    public static class CountryHolder extends RecyclerView.ViewHolder {
        public ImageView country_bk;
        public ImageView country_img;
        public TextView country;
        public TextView title;//电台
        public CountryHolder(@NonNull View itemView) {
            super(itemView);
            country_bk = itemView.findViewById(R.id.country_bk);
            country_img = itemView.findViewById(R.id.country_img);
            country = itemView.findViewById(R.id.country_txt);
            title = itemView.findViewById(R.id.title);
        }
    }
}
