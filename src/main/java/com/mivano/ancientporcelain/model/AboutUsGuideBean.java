/*
 * Plain holder of an advisor's display fields, all text except the cover, filled through the
 * setters.
 */
package com.mivano.ancientporcelain.model;

/** An advisor shown on the about pages; cover is a drawable id. */
public class AboutUsGuideBean {
    /**
     * An int resource id, not a URL, so it is set from an R.drawable value rather than loaded over
     * the network.
     */
    private int cover;
    private String name;
    private String gender;
    private String race;
    /**
     * Held as display text rather than a date type, so no parsing or formatting happens here.
     */
    private String birthday;
    private String birthplace;
    private String education;
    private String profile;
    private String intro;

    public int getCover() { return cover; }
    public void setCover(int cover) { this.cover = cover; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getRace() { return race; }
    public void setRace(String race) { this.race = race; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getBirthplace() { return birthplace; }
    public void setBirthplace(String birthplace) { this.birthplace = birthplace; }
    public String getEducation() { return education; }
    public void setEducation(String education) { this.education = education; }
    public String getProfile() { return profile; }
    public void setProfile(String profile) { this.profile = profile; }
    public String getIntro() { return intro; }
    public void setIntro(String intro) { this.intro = intro; }
}
