/*
 * Lists FavoritelistBean entries as item2_recycleview rows. When the list is empty it shows a
 * single themed placeholder row from item_empty_recycleview instead. getItemCount reports one item
 * for an empty list, getItemViewType returns VIEW_TYPE for it, and onCreateViewHolder turns that
 * type into an EmptyHolder. onBindViewHolder returns early for an EmptyHolder, so it never indexes
 * the empty list. Data rows are themed and selected when their id matches the playing station; a
 * row tap goes to an optional listener, and the star button deletes the favorite by id.
 */
package adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

public class MyFavRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // view type used for the placeholder shown when there are no favorites
    private final int VIEW_TYPE = -1;

    /**
     * Must be non-null: getItemViewType and getItemCount call size() on it without a check.
     */
    public List<FavoritelistBean> datas;
    Context context;
    /**
     * Null until setOnItemClickListener; the row click handler checks it before calling.
     */
    private OnItemClickListener onItemClickListener = null;
    public MyFavRadioAdapter(List<FavoritelistBean> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(FavoritelistBean data, int i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Log.d("gdyyy"," FavRadio 00  onCreateViewHolder  i = " + i  + " VIEW_TYPE = " + VIEW_TYPE);
        // i is the view type. -1 selects the placeholder; the default type 0 selects a data row.
        if(VIEW_TYPE == i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empty_recycleview, viewGroup, false);
            return new EmptyHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item2_recycleview,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        Log.d("gdyyy"," FavRadio 11  getItemViewType position = " + position + " size = " + datas.size());
        // Example: with 0 favorites, the single position gets type -1. With 3 favorites, positions
        // 0 to 2 get super's default type 0.
        if (datas.size() <= 0) {
            return  VIEW_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        // The placeholder returns before datas is touched, because datas.get(0) would throw on the
        // empty list.
        if (holder instanceof MyFavRadioAdapter.EmptyHolder) {
            ((EmptyHolder) holder).empty_img.setImageResource(MyApplication.getThemeId(R.mipmap.fav_tip, R.mipmap.fav_tip1, R.mipmap.fav_tip2, R.mipmap.fav_tip3));
            return;
        }

        // Any holder that is not an EmptyHolder was created as ViewHolder, so this cast holds.
        MyFavRadioAdapter.ViewHolder viewHolder = (MyFavRadioAdapter.ViewHolder)holder;
        // Data rows use the btn_item drawable variants, not the favitem ones used by the item3
        // adapters.
        viewHolder.itemView.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_item, R.drawable.btn_item1, R.drawable.btn_item2, R.drawable.btn_item3));
        // The handler captures the bind-time position and looks up datas when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyFavRadioAdapter.this.onItemClickListener != null) {
                    MyFavRadioAdapter.this.onItemClickListener.onItemClick(datas.get(i), i);
                }
            }
        });

        // Both outcomes are set explicitly so a recycled holder does not keep an earlier
        // selection. With nothing playing, no row is selected.
        if(MyApplication.getInstance().getPlayRadio()!=null) {
            if (datas.get(i).getId().equals(MyApplication.getInstance().getPlayRadio().getId())) {
                holder.itemView.setSelected(true);
            } else {
                holder.itemView.setSelected(false);
            }
        }else{
            holder.itemView.setSelected(false);
        }
        // Every data row here is drawn with its star selected; a tap passes the row's id to
        // OnlineFmManager.DelFav.
        viewHolder.fav.setSelected(true);
        viewHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineFmManager.getIntances().DelFav(datas.get(i).getId());
            }
        });



        viewHolder.num.setText(datas.get(i).getId());
        viewHolder.title.setText(datas.get(i).getName());
        Glide.with(context).load(datas.get(i).getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img);

    }

    @Override
    public int getItemCount() {
        // Example: 3 favorites give 3 items, and 0 favorites give 1 item, which is the
        // placeholder.
        return datas.size() > 0 ? datas.size() : 1;
    }

    public void addData(List<FavoritelistBean> list) {
        notifyDataSetChanged();
    }

    /**
     * Holder for data rows; its view ids match those of the item3 holders in the other adapters.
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

    /**
     * Holder for the placeholder row; only its image is set, to the themed fav_tip variant.
     */
    public static class EmptyHolder extends RecyclerView.ViewHolder {

        public ImageView empty_img;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            empty_img = itemView.findViewById(R.id.empty_img);

        }
    }
}
