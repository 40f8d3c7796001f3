/*
 * Shows OnlineRadioEvent.RadioInfo.InfoData stations as item3_recycleview rows with a number,
 * logo, name and favorite button, and reports taps to an optional OnItemClickListener. Each bind
 * themes the row background, marks the row selected when its id matches the station MyApplication
 * reports as playing, and wires two click handlers: a tap on the row calls onItemClick, and a tap
 * on the favorite button calls OnlineFmManager.saveFM. Binding also tells the listener whether the
 * bound row is the last one. addData replaces the contents of the shared list in place.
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

import event.OnlineRadioEvent;

import java.util.List;

import manager.OnlineFmManager;

public class MyCatRadioAdapter  extends RecyclerView.Adapter<MyCatRadioAdapter.ViewHolder> {

    /**
     * Shared by reference with the caller. addData clears and refills this same list, so it must
     * be mutable and non-null by the time addData runs.
     */
    public List<OnlineRadioEvent.RadioInfo.InfoData> datas;
    Context context;
    /**
     * Stays null until setOnItemClickListener is called; every use checks for null, so taps and
     * bottom reports are dropped while no listener is set.
     */
    private MyCatRadioAdapter.OnItemClickListener onItemClickListener = null;
    public MyCatRadioAdapter(List<OnlineRadioEvent.RadioInfo.InfoData> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickListener (MyCatRadioAdapter.OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;
    }
    /**
     * onItemClick receives the tapped row's data and position; scrollToBottom is called on every
     * bind while a listener is set.
     */
    public interface OnItemClickListener {
        void onItemClick(OnlineRadioEvent.RadioInfo.InfoData data,int i);
        void scrollToBottom(boolean isBottom);
    }

    @NonNull
    @Override
    public MyCatRadioAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item3_recycleview,viewGroup,false);
        return new MyCatRadioAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if(datas == null){
            return;
        }
        // Sets the row background to the drawable id that MyApplication.getThemeId returns from
        // these four favitem variants.
        viewHolder.itemView.setBackgroundResource(MyApplication.getThemeId(R.drawable.btn_favitem, R.drawable.btn_favitem1, R.drawable.btn_favitem2, R.drawable.btn_favitem3));
        // Both outcomes are set explicitly because a recycled holder may still be selected from an
        // earlier row. With no playing radio, every row is unselected.
        if(MyApplication.getInstance().getPlayRadio()!=null) {
            if (datas.get(i).getId().equals(MyApplication.getInstance().getPlayRadio().getId())) {
                viewHolder.itemView.setSelected(true);
            } else {
                viewHolder.itemView.setSelected(false);
            }
        }else{
            viewHolder.itemView.setSelected(false);
        }
        // The click handlers capture the bind-time position i and read datas when the tap happens.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (MyCatRadioAdapter.this.onItemClickListener != null) {
                    MyCatRadioAdapter.this.onItemClickListener.onItemClick(datas.get(i), i);
                }
            }
        });

        // parseBoolean returns true only for "true" in any letter case; null or any other value
        // leaves the button unselected.
        viewHolder.fav.setSelected(Boolean.parseBoolean(datas.get(i).getIsfavorite()));
        viewHolder.fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the station and its position to OnlineFmManager.saveFM.
                OnlineFmManager.getIntances().saveFM(datas.get(i),i);
                Log.d("HJT","Clickcccccccccccccccccccccc");
            }
        });



        viewHolder.num.setText(datas.get(i).getId());
        viewHolder.title.setText(datas.get(i).getName());
        Glide.with(context).load(datas.get(i).getLogo()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img);
        // Example: with 5 stations, binding position 4 reports true and positions 0 to 3 report
        // false. The report follows bind order, not scroll direction.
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
        // A null list gives 0 rows, so onBindViewHolder is never reached with null data.
        if(datas!=null){
            return (datas.size());
        }else {

            return 0;
        }
    }

    /**
     * After this runs, the adapter shows exactly the entries of list in list's order, notified as
     * a full data change.
     */
    public void addData(List<OnlineRadioEvent.RadioInfo.InfoData> list){
            datas.clear();
            notifyDataSetChanged();//先全部删除

        datas.addAll(list);
        notifyDataSetChanged();//在全部添加
    }
    /**
     * Caches the row's four views once per holder so binds do not repeat the findViewById lookups.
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
