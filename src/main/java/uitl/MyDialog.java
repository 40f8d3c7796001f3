/*
 * Weather dialog that shows the location, a summary and daily figures for the first forecast
 * entry, with a list of all entries below. Its adapter is given WeatherManager.weatherBeans
 * itself, so when WeatherManager refills that list, updateWeather only has to reset the text
 * fields and call notifyDataSetChanged. The refresh button starts WeatherManager.getWeather. Views
 * are looked up in onCreate, so updateCity and updateWeather need the dialog to be created first.
 */
package uitl;

import adapter.MyAdapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valdetra.onlineradio.R;

import event.TodayWeatherEvent;
import event.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import manager.WeatherManager;

public class MyDialog extends Dialog {

    Context context;

    TextView city;
    TextView temp;
    TextView one_percent;
    TextView two_percent;
    TextView thr_percent;
    TextView four_percent;
    TextView five_percent;
    TextView six_percent;
    TextView seven_percent;

    RecyclerView recyclerView;

    Button close;
    Button refresh;

    TextView tip; //用于显示更新时间

    MyAdapter adapter;

    /**
     * View ids for seven day slots in the layout, ordered from the first day to the seventh.
     */
    public static int[] imgId={R.id.one_img,R.id.two_img,R.id.thr_img,R.id.four_img,R.id.five_img,R.id.six_img,R.id.seven_img};
    public static int[] tempH={R.id.one_temp_high,R.id.two_temp_high,R.id.thr_temp_high,R.id.four_temp_high,R.id.five_temp_high,R.id.six_temp_high,R.id.seven_temp_high};
    public static int[] tempL={R.id.one_temp_low,R.id.two_temp_low,R.id.thr_temp_low,R.id.four_temp_low,R.id.five_temp_low,R.id.six_temp_low,R.id.seven_temp_low};

    public MyDialog(Context context) {
        super(context, R.style.customer_dialog);

        this.context =context;
        // Only the close button dismisses the dialog, since back presses and outside touches are
        // disabled.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_dialog);

        close = findViewById(R.id.close);
        refresh = findViewById(R.id.refresh);
        city = findViewById(R.id.city);
        temp = findViewById(R.id.temp);

        one_percent = findViewById(R.id.one_percent);
        two_percent = findViewById(R.id.two_percent);
        thr_percent = findViewById(R.id.thr_percent);
        four_percent = findViewById(R.id.four_percent);
        five_percent = findViewById(R.id.five_percent);
        six_percent = findViewById(R.id.six_percent);
        seven_percent = findViewById(R.id.seven_percent);

        tip = findViewById(R.id.tip);

        recyclerView = findViewById(R.id.mylist);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        adapter = new MyAdapter(WeatherManager.weatherBeans,context);

        recyclerView.setAdapter(adapter);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("HJT", "onClick: ");
                cancel();
            }
        });

        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("HJT", "onClick: 21");
                WeatherManager.getIntances().getWeather();
            }
        });
        // Until data arrives, the tip shows the time the dialog was created.
        updateTime(System.currentTimeMillis());
    }

    /**
     * Overwrites the same five fields, wind speed through feels-like, that updateWeather fills
     * from the forecast, so whichever update runs last is what shows.
     */
    public void updateCity(TodayWeatherEvent todayWeatherEvent){
        thr_percent.setText(todayWeatherEvent.getData().getCurrent().getWind_speed());
        four_percent.setText(todayWeatherEvent.getData().getCurrent().getPressure());
        five_percent.setText(todayWeatherEvent.getData().getCurrent().getVisibility());
        six_percent.setText(todayWeatherEvent.getData().getCurrent().getUv_index());
        seven_percent.setText(todayWeatherEvent.getData().getCurrent().getFeelslike());
    }

    public void updateWeather(List<WeatherBean> weathers){
        if(weathers == null){
            return;
        }else {
            if(weathers.size() <= 0){
                return;
            }
        }
        // The first entry after WeatherManager's sort is shown as the headline day.
        WeatherBean weatherBean = weathers.get(0);
        // Relies on WeatherManager.locationInfo, which the same success callback sets before it
        // fills the list.
        city.setText(WeatherManager.locationInfo.getName()+"/"+WeatherManager.locationInfo.getCountry());
        temp.setText(sliptSpecial(weatherBean.getWeather_descriptions())+" "+weatherBean.getAvgtemp()+"℃");

        one_percent.setText(weatherBean.getChanceofrain()+"/"+weatherBean.getChanceofsnow());
        two_percent.setText(weatherBean.getHumidity());
        thr_percent.setText(weatherBean.getWind_speed());
        four_percent.setText(weatherBean.getPressure());
        five_percent.setText(weatherBean.getVisibility());
        six_percent.setText(weatherBean.getUv_index());
        seven_percent.setText(weatherBean.getFeelslike());

        // The location's epoch string is parsed and passed on unchanged, so Date reads the number
        // as milliseconds; a non-numeric string throws NumberFormatException.
        updateTime(Long.parseLong(WeatherManager.locationInfo.getLocaltime_epoch()));

        adapter.notifyDataSetChanged();

    }

    public void updateTime(long time){
        // Formats in the device's default locale and time zone; for example, 0 shows as 1970-01-01
        // 00:00:00 on a UTC device.
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdf.format(new Date(time));
        tip.setText("每小时自动刷新,"+date);
    }

    /**
     * Strips every [, ] and double quote, so ["Sunny"] becomes Sunny. The quote appears twice in
     * the array, so the second pass changes nothing. A null argument throws.
     */
    public String sliptSpecial(String temp){
        String[] strs={"[","]","\"","\""};
        for(int i=0;i<strs.length;i++){
            temp=temp.replace(strs[i],"");
        }
        return temp;
    }


}
