/*
 * Holds a category response: a status code and a list of countries. Each country has an id, a
 * name, image and background texts, and the name and play count of a top entry, all kept as
 * strings. The class only stores what is set through its accessors and checks nothing, so any
 * field can be null until it is set.
 */
package event;

import java.util.List;

public class CategoryEvent {
    private int code;
    private List<Country> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<Country> getData() {
        return data;
    }

    public void setData(List<Country> data) {
        this.data = data;
    }

    /**
     * Static nested, so instances need no enclosing CategoryEvent. The play count stays text, so a
     * caller that sorts by it must parse it first.
     */
    public static class Country {
        private String id;
        private String name;
        private String img;
        private String bg;
        private String topName;
        private String topPlaycount;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }

        public String getTopName() {
            return topName;
        }

        public void setTopName(String topName) {
            this.topName = topName;
        }

        public String getTopPlaycount() {
            return topPlaycount;
        }

        public void setTopPlaycount(String topPlaycount) {
            this.topPlaycount = topPlaycount;
        }
    }
}
