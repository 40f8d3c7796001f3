package event;

import java.util.List;

public class OnlineRadioEvent {
    private int code;
    private String msg;
    private RadioInfo data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public RadioInfo getData() {
        return data;
    }

    public void setData(RadioInfo data) {
        this.data = data;
    }

    public static class RadioInfo {
        private String current_page;
        private String last_page;
        private List<InfoData> data;

        public String getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(String current_page) {
            this.current_page = current_page;
        }

        public String getLast_page() {
            return last_page;
        }

        public void setLast_page(String last_page) {
            this.last_page = last_page;
        }

        public List<InfoData> getData() {
            return data;
        }

        public void setData(List<InfoData> data) {
            this.data = data;
        }

        public static class InfoData {
            private String id;
            private String name;
            private String url;
            private String logo;
            private String country;
            private String playcount;
            private String ranking;
            private String bit;
            private String isfavorite;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getCountry() {
                return country;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public String getPlaycount() {
                return playcount;
            }

            public void setPlaycount(String playcount) {
                this.playcount = playcount;
            }

            public String getRanking() {
                return ranking;
            }

            public void setRanking(String ranking) {
                this.ranking = ranking;
            }

            public String getBit() {
                return bit;
            }

            public void setBit(String bit) {
                this.bit = bit;
            }

            public String getIsfavorite() {
                return isfavorite;
            }

            public void setIsfavorite(String isfavorite) {
                this.isfavorite = isfavorite;
            }
        }
    }
}
