/*
 * Describes one entry with id, city, logo, name and rate, all as strings. Nothing is checked or
 * converted, so rate stays text, and each field is null until its setter runs, whatever order the
 * setters are called in.
 */
package fmbd;

public class FmbdlistBean {
    private String id;
    private String city;
    private String logo;
    private String name;
    private String rate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }
}
