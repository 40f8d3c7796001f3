/*
 * Carries one station's fields as plain strings: id, name, url, logo, country, playcount, ranking
 * and bit. It is the shared base for station data: OnlineRadioEvent.RadioInfo.InfoData extends it
 * and adds the favourite flag, so a field added here also appears in every list entry. No value is
 * checked or converted, and numbers such as playcount and ranking stay text.
 */
package event;

public class FavoritelistBean {
    private String id;
    private String name;
    private String url;
    private String logo;
    private String country;
    private String playcount;
    private String ranking;
    private String bit;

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
}
