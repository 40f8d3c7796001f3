/*
 * Shows FavoritelistBean entries as item3_recycleview rows with the same view ids as
 * MyCatRadioAdapter, and marks selected the row whose id matches the station MyApplication reports
 * as playing. The favorite button is always shown selected, and a tap on it passes the row's id to
 * OnlineFmManager.DelFav. A tap elsewhere on the row goes to the optional listener. While a
 * listener is set, each bind also tells it whether the bound row is the last one.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import event.FavoritelistBean;

import java.util.List;

import manager.OnlineFmManager;

public class MyFavAdapter  extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the constructor; getItemCount and every bind read it directly.
     */
    public List<FavoritelistBean> datas;
    Context context;
    /**
     * Null until setOnItemClickListener; both of its uses check for null first.
     */
    private MyFavAdapter.OnItemClickListener onItemClickListener = null;
    public MyFavAdapter(List<FavoritelistBean> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickListener (MyFavAdapter.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }
    /**
     * onItemClick receives the tapped entry and its position; scrollToBottom is called on every
     * bind while a listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(FavoritelistBean data,int i);
        void scrollToBottom(boolean isBottom);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view type argument is ignored.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item3_recycleview,viewGroup,false);
        return new MyFavAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only ever creates MyFavAdapter.ViewHolder.
        MyFavAdapter.ViewHolder viewHolder = (MyFavAdapter.ViewHolder)holder;
        // The row background is the drawable id MyApplication.getThemeId returns from the four
        // favitem variants.
        viewHolder.itemView.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_favitem, R.drawable.btn_favitem1, R.drawable.btn_favitem2, R.drawable.btn_favitem3));

        // Selection is set on every path so that a recycled holder does not stay highlighted. With
        // nothing playing, all rows are unselected.
        if(MyApplication.getInstance().getPlayRadio()!=null) {
            if (datas.get(i).getId().equals(MyApplication.getInstance().getPlayRadio().getId())) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }else{
            holder.itemView.setSelected(false);
        }

        // The handler captures the bind-time position and reads datas when the tap happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyFavAdapter.this.onItemClickListener != null) {
                    MyFavAdapter.this.onItemClickListener.onItemClick(datas.get(i), i);
                }
            }
        });
        // Unlike MyCatRadioAdapter, this adapter does not read any favorite flag: the star is
        // selected on every row.
        viewHolder.fav.setSelected(true);
        viewHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id is passed to DelFav; any change to what this adapter shows depends
                // on datas and a later notify.
                OnlineFmManager.getIntances().DelFav(datas.get(i).getId());
            }
        });



        viewHolder.num.setText(datas.get(i).getId());
        viewHolder.title.setText(datas.get(i).getName());
        Glide.with(context).load(datas.get(i).getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img);
        // Example: with 3 favorites, binding position 2 reports true and positions 0 and 1 report
        // false.
        if (onItemClickListener != null){

            if (i == getItemCount() - 1) {
                onItemClickListener.scrollToBottom(true);
            } else {
                onItemClickListener.scrollToBottom(false);
            }
        }
    }

    @Override
    public int getItemCount() {

        // One row per favorite: this adapter has no placeholder row, so an empty list binds
        // nothing. datas must be non-null.
        return datas.size();
    }

    public void addData(List<FavoritelistBean> list){

        notifyDataSetChanged();
    }
    /**
     * Looks up the row's number, logo, title and favorite views once per holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public Button num;
        public ImageView img;
        public TextView title;
        public Button fav;
        public ViewHolder(View itemView) {
            super(itemView);
            num = itemView.findViewById(R.id.list_num);
            img = itemView.findViewById(R.id.list_img);
            title = itemView.findViewById(R.id.list_title);
            fav = itemView.findViewById(R.id.list_fav);
        }
    }
}
