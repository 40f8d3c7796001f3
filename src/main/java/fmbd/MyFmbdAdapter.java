/*
 * Binds station records to grid cells. Each cell shows the rate and the name, plus the cached logo
 * <id>.bmp from FmbdService.FmbdPath when that file exists inside the folder, or a themed default
 * logo otherwise. The adapter holds the list reference it was given, so it shows whatever that
 * list holds at bind time. With no stations it reports one cell and leaves that cell unbound. The
 * click listener is optional, and this class calls only its scrollToBottom.
 */
package fmbd;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdetra.onlineradio.MyApplication;
import com.valdetra.onlineradio.R;

import event.FavoritelistBean;

import java.io.File;
import java.util.List;

public class MyFmbdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * When no listener is set, binding skips the scroll callback.
     */
    private MyFmbdAdapter.OnItemClickListener onItemClickListener = null;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public TextView title,title1;
        
        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.list_img);
            title = (TextView) itemView.findViewById(R.id.list_title);
            title1 = (TextView) itemView.findViewById(R.id.list_title1);
        }
    }

    Context context;
    public List<FmbdlistBean> datas;

    public MyFmbdAdapter(List<FmbdlistBean> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setOnItemClickListener(MyFmbdAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fmbd_recycleview,parent,false);
        RecyclerView.ViewHolder viewHolder = new MyFmbdAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The single placeholder cell shown for an empty list keeps whatever its inflated layout
        // contains.
        if (datas.size()<=0){
            return;
        }
        MyFmbdAdapter.ViewHolder viewHolder = (MyFmbdAdapter.ViewHolder) holder;
        viewHolder.itemView.setBackgroundResource(MyApplication.getThemeId(R.drawable.fmbdlist_item, R.drawable.fmbdlist_item1, R.drawable.fmbdlist_item2, R.drawable.fmbdlist_item3));

        viewHolder.title1.setText(datas.get(position).getRate());
        viewHolder.title.setText(datas.get(position).getName());
        File out = new File(FmbdService.FmbdPath, datas.get(position).getId()+".bmp");
        // The file is used only when it resolves inside the logo folder and exists; otherwise the
        // default logo is shown.
        if (isInFolder(FmbdService.FmbdPath, out) && out.exists()) {
            viewHolder.img.setImageURI(Uri.fromFile(out));
        } else {
            viewHolder.img.setImageResource(MyApplication.getThemeId(R.drawable.fmbdlist_logo, R.drawable.fmbdlist_logo1, R.drawable.fmbdlist_logo2, R.drawable.fmbdlist_logo3));
        }
        
        if(onItemClickListener != null){
            // Fires on every bind, including rebinds while scrolling. With 5 stations, binding
            // position 4 sends true and positions 0 to 3 send false.
            if(position == getItemCount()-1){
                onItemClickListener.scrollToBottom(true);
            } else {
                onItemClickListener.scrollToBottom(false);
            }
        }

    }

    private static boolean isInFolder(File base, File file) {
        try {
            // A null base becomes the current directory. If canonicalisation fails, the file
            // counts as outside, so the default logo is shown.
            String basePath = (base != null ? base : new File("")).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (java.io.IOException e) {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 1 rather than 0 for an empty list, so the grid always holds one cell.
        return datas.size() > 0 ? datas.size(): 1 ;
    }

    public void addData(List<FavoritelistBean> list) {
        notifyDataSetChanged();
    }

    /**
     * onItemClick is declared but not called in this class.
     */
    public interface OnItemClickListener {
        void onItemClick(FavoritelistBean listBean, int postion);

        void scrollToBottom(boolean flag);
    }

}
