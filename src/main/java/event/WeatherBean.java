/*
 * Describes one forecast day: its date, highest, lowest and average temperatures, icon,
 * description, chances of rain and snow, and humidity, plus the five current-weather details
 * inherited from CurrentInfo. Days sort by date through compareTo, so a list passed to
 * Collections.sort ends up in day order. The date has a setter but no getter, so outside code can
 * set it and sort by it but cannot read it back.
 */
package event;

/** A forecast day: its own values and the details it shares with the current weather. */
public class WeatherBean extends TodayWeatherEvent.TodayInfo.CurrentInfo implements Comparable<WeatherBean> {
    private String date;
    private String maxtemp;
    private String mintemp;
    private String avgtemp;
    private String weather_icons;
    private String weather_descriptions;
    private String chanceofrain;
    private String chanceofsnow;
    private String humidity;

    // Dates are yyyy-MM-dd, so text order is day order.
    @Override
    public int compareTo(WeatherBean o) {
        // A null date on this day or the other one throws NullPointerException, so each day needs
        // setDate before sorting. Strings that differ only in the day digits, such as ending in 09
        // and 10, put 09 first.
        return date.compareTo(o.date);
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMaxtemp() {
        return maxtemp;
    }

    public void setMaxtemp(String maxtemp) {
        this.maxtemp = maxtemp;
    }

    public String getMintemp() {
        return mintemp;
    }

    public void setMintemp(String mintemp) {
        this.mintemp = mintemp;
    }

    public String getAvgtemp() {
        return avgtemp;
    }

    public void setAvgtemp(String avgtemp) {
        this.avgtemp = avgtemp;
    }

    public String getWeather_icons() {
        return weather_icons;
    }

    public void setWeather_icons(String weather_icons) {
        this.weather_icons = weather_icons;
    }

    public String getWeather_descriptions() {
        return weather_descriptions;
    }

    public void setWeather_descriptions(String weather_descriptions) {
        this.weather_descriptions = weather_descriptions;
    }

    public String getChanceofrain() {
        return chanceofrain;
    }

    public void setChanceofrain(String chanceofrain) {
        this.chanceofrain = chanceofrain;
    }

    public String getChanceofsnow() {
        return chanceofsnow;
    }

    public void setChanceofsnow(String chanceofsnow) {
        this.chanceofsnow = chanceofsnow;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
}
