/*
 * Binds a list of WeatherBean entries into a RecyclerView, one item_recyclerview row per entry,
 * showing the maximum and minimum temperature and a weather icon loaded with Glide.
 * onCreateViewHolder inflates a row and ViewHolder looks up its four views once; onBindViewHolder
 * then fills those cached views from datas at the bound position. The constructor keeps the
 * caller's list by reference, so getItemCount and each bind read whatever that list holds at the
 * time.
 */
package adapter;

import android.annotation.SuppressLint;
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

import event.WeatherBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    /**
     * Kept as the caller passed it; null is allowed and makes the adapter report zero rows.
     */
    public List<WeatherBean> datas;

    Context context;
    public MyAdapter(List<WeatherBean> datas,Context context) {
        this.datas = datas;
        this.context = context;
    }


    @NonNull
    @Override
    public MyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve against it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recyclerview,viewGroup,false);
        return new MyAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // getItemCount already returns 0 for a null list, so this is a second guard against
        // binding with no data.
        if(datas == null){
            return;
        }
        // Holders are recycled, so the day text is reset on every bind rather than left from the
        // previous row.
        viewHolder.txtDay.setText("");
        viewHolder.txtHigh.setText(datas.get(i).getMaxtemp());
        viewHolder.txtLow.setText(datas.get(i).getMintemp());
        String iconUrl = datas.get(i).getWeather_icons();

        // strip the two wrapping characters on each side of the icon URL
        int length = datas.get(i).getWeather_icons().length();
        // Keeps characters 2 to length-3: a 10-character value keeps its middle 6. A value shorter
        // than 4 characters makes substring throw StringIndexOutOfBoundsException.
        iconUrl = iconUrl.substring(2,length-2);
        Log.d("HJT", "updateWeather" + i + ":" +iconUrl);

        // DiskCacheStrategy.SOURCE makes Glide cache the downloaded original image on disk, so
        // rebinding the same icon URL can reuse it.
        Glide.with(context).load(iconUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list means RecyclerView never calls onBindViewHolder.
        if(datas!=null){
            Log.d("HJT","l:"+datas.size());
            return datas.size();
        }else {
            return 0;
        }

    }

    @SuppressLint("SimpleDateFormat")
    private String getWeek(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("HJT", "Week:" + "");
        return "";
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtDay;
        public TextView txtHigh;
        public TextView txtLow;
        public ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            txtDay = itemView.findViewById(R.id.weather_day);
            txtHigh = itemView.findViewById(R.id.weather_high);
            txtLow = itemView.findViewById(R.id.weather_low);
            img = itemView.findViewById(R.id.weather_ico);
        }
    }
}
