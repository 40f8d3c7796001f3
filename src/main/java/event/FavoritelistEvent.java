/*
 * Wraps a favourites response: a status code and the list of FavoritelistBean stations, which
 * stays null until it is set.
 */
package event;

import java.util.List;

public class FavoritelistEvent {
    private int code;
    private List<FavoritelistBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<FavoritelistBean> getData() {
        return data;
    }

    public void setData(List<FavoritelistBean> data) {
        this.data = data;
    }
}
