/*
 * Pairs a country id with one page of stations. It reuses OnlineRadioEvent.RadioInfo, so these
 * lists carry the same paging fields as online ones.
 */
package event;

public class LocalRadioEvent {
    private String countryid;
    private OnlineRadioEvent.RadioInfo data;

    public String getCountryid() {
        return countryid;
    }

    public void setCountryid(String countryid) {
        this.countryid = countryid;
    }

    public OnlineRadioEvent.RadioInfo getData() {
        return data;
    }

    public void setData(OnlineRadioEvent.RadioInfo data) {
        this.data = data;
    }
}
