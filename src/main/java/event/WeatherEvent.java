/*
 * Holds a forecast response. The event wraps WeatherInfo, which has a LocationInfo with name,
 * country and localtime_epoch, and holds the forecast itself as one string. The forecast is not
 * split into days here, so turning it into WeatherBean entries is up to the code that reads it.
 * Every value is text and is null until set.
 */
package event;

public class WeatherEvent {
    private WeatherInfo data;

    public WeatherInfo getData() {
        return data;
    }

    public void setData(WeatherInfo data) {
        this.data = data;
    }

    public static class WeatherInfo {
        private LocationInfo location;
        private String forecast;

        public LocationInfo getLocation() {
            return location;
        }

        public void setLocation(LocationInfo location) {
            this.location = location;
        }

        public String getForecast() {
            return forecast;
        }

        public void setForecast(String forecast) {
            this.forecast = forecast;
        }

        public static class LocationInfo {
            private String name;
            private String country;
            /**
             * Stored as text like every other field, so any time arithmetic needs parsing first.
             */
            private String localtime_epoch;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getLocaltime_epoch() {
                return localtime_epoch;
            }

            public void setLocaltime_epoch(String localtime_epoch) {
                this.localtime_epoch = localtime_epoch;
            }
        }
    }
}
