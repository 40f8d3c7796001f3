/*
 * Models a paged station response: a code, a message, and a RadioInfo that holds the current and
 * last page numbers as text together with the stations of that page. Each station is an InfoData,
 * which carries every FavoritelistBean field plus the favourite flag, so one type serves both
 * lists. Nothing here parses the page numbers, so a caller that compares current_page with
 * last_page to decide on another request must convert them itself.
 */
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

        /** A station as a list shows it: the favourite fields and whether it is a favourite. */
        public static class InfoData extends FavoritelistBean {
            /**
             * Kept as text, so what it means depends on the values a caller compares it with.
             */
            private String isfavorite;

            public String getIsfavorite() {
                return isfavorite;
            }

            public void setIsfavorite(String isfavorite) {
                this.isfavorite = isfavorite;
            }
        }
    }
}
