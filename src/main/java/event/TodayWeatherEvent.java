/*
 * Mirrors a current-weather response as three nested holders. The event wraps TodayInfo, which
 * wraps CurrentInfo with wind speed, pressure, visibility, UV index and felt temperature, all as
 * strings. A reader goes through getData().getCurrent() and must allow for either step being null
 * when that part was never set. CurrentInfo is also the base class of WeatherBean, so its five
 * fields double as the per-day details of a forecast.
 */
package event;

public class TodayWeatherEvent {
    private TodayInfo data;

    public TodayInfo getData() {
        return data;
    }

    public void setData(TodayInfo data) {
        this.data = data;
    }

    public static class TodayInfo {
        private CurrentInfo current;

        public CurrentInfo getCurrent() {
            return current;
        }

        public void setCurrent(CurrentInfo current) {
            this.current = current;
        }

        /**
         * Static and public so that WeatherBean can extend it; changing its fields changes every
         * forecast day as well.
         */
        public static class CurrentInfo {
            private String wind_speed;
            private String pressure;
            private String visibility;
            private String uv_index;
            private String feelslike;

            public String getWind_speed() {
                return wind_speed;
            }

            public void setWind_speed(String wind_speed) {
                this.wind_speed = wind_speed;
            }

            public String getPressure() {
                return pressure;
            }

            public void setPressure(String pressure) {
                this.pressure = pressure;
            }

            public String getVisibility() {
                return visibility;
            }

            public void setVisibility(String visibility) {
                this.visibility = visibility;
            }

            public String getUv_index() {
                return uv_index;
            }

            public void setUv_index(String uv_index) {
                this.uv_index = uv_index;
            }

            public String getFeelslike() {
                return feelslike;
            }

            public void setFeelslike(String feelslike) {
                this.feelslike = feelslike;
            }
        }
    }
}
