/*
 * Carries one record made of three location strings, text fields, two int ids with their names,
 * image fields each paired with a thumb_ field, and lists of Company and Fleet. The class is a
 * plain mutable holder: every field is private and has one getter that returns it as stored and
 * one setter that overwrites it, with no validation, defaults or links between fields. A new
 * instance has every String and list field null and both int fields 0 until a setter runs, so
 * callers must check for null before using a value.
 */
package com.velvinex.beidouchongdriver.model;

import java.util.ArrayList;

public class AuthInfo {

    /**
     * Three independent location strings; no setter checks that they agree with one another.
     */
    private String province;
    private String city;
    private String county;

    private String xingming;
    private String shenfenzhenghao;
    /**
     * Held as primitive int, so an id that was never set reads as 0 rather than null, and callers
     * cannot tell it apart from a real id of 0.
     */
    private int jigou_id;
    private int chedui_id;
    /**
     * Stored separately from jigou_id and chedui_id; nothing here keeps a name in step with its
     * id, so changing one needs the matching setter called too.
     */
    private String jigou_name;
    private String chedui_name;
    /**
     * Six full-size image fields; each has a thumb_ counterpart in the next group, and setting one
     * leaves the other untouched.
     */
    private String avatar;
    private String shenfenzhengimage1;
    private String shenfenzhengimage2;
    private String jiazhaoimage1;
    private String jiazhaoimage2;
    private String zigezhengimage;

    /**
     * Filled only by their own setters and never derived from the matching full-size field, so a
     * thumb_ value can be null while its partner is set.
     */
    private String thumb_avatar;
    private String thumb_shenfenzhengimage1;
    private String thumb_shenfenzhengimage2;
    private String thumb_jiazhaoimage1;
    private String thumb_jiazhaoimage2;
    private String thumb_zigezhengimage;

    /**
     * ArrayList references kept exactly as given; they stay null until set, so iterating them on a
     * fresh instance throws NullPointerException.
     */
    private ArrayList<Company> companylists;
    private ArrayList<Fleet> fleetlists;

    private String cheliangdiqu;
    private String chepaihao;
    private String brand;
    private String model;
    private String cheliangyanse;
    /**
     * Held as a String like the rest of this group, so no parsing or range check happens here; a
     * caller needing a number must parse it and handle a non-numeric value.
     */
    private String zuoweishu;
    /**
     * Six more full-size image fields, mirrored by the thumb_ fields below in the same order.
     */
    private String zhaopian;
    private String xingshizheng1;
    private String xingshizheng2;
    private String cheliangdaben;
    private String yunshuzheng;
    private String xingcheyi;

    /**
     * Counterparts to zhaopian through xingcheyi; as above, each changes only through its own
     * setter.
     */
    private String thumb_zhaopian;
    private String thumb_xingshizheng1;
    private String thumb_xingshizheng2;
    private String thumb_cheliangdaben;
    private String thumb_yunshuzheng;
    private String thumb_xingcheyi;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getXingming() {
        return xingming;
    }

    public void setXingming(String xingming) {
        this.xingming = xingming;
    }

    public String getShenfenzhenghao() {
        return shenfenzhenghao;
    }

    public void setShenfenzhenghao(String shenfenzhenghao) {
        this.shenfenzhenghao = shenfenzhenghao;
    }

    public int getJigou_id() {
        return jigou_id;
    }

    public void setJigou_id(int jigou_id) {
        this.jigou_id = jigou_id;
    }

    public int getChedui_id() {
        return chedui_id;
    }

    public void setChedui_id(int chedui_id) {
        this.chedui_id = chedui_id;
    }

    public String getJigou_name() {
        return jigou_name;
    }

    public void setJigou_name(String jigou_name) {
        this.jigou_name = jigou_name;
    }

    public String getChedui_name() {
        return chedui_name;
    }

    public void setChedui_name(String chedui_name) {
        this.chedui_name = chedui_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShenfenzhengimage1() {
        return shenfenzhengimage1;
    }

    public void setShenfenzhengimage1(String shenfenzhengimage1) {
        this.shenfenzhengimage1 = shenfenzhengimage1;
    }

    public String getShenfenzhengimage2() {
        return shenfenzhengimage2;
    }

    public void setShenfenzhengimage2(String shenfenzhengimage2) {
        this.shenfenzhengimage2 = shenfenzhengimage2;
    }

    public String getJiazhaoimage1() {
        return jiazhaoimage1;
    }

    public void setJiazhaoimage1(String jiazhaoimage1) {
        this.jiazhaoimage1 = jiazhaoimage1;
    }

    public String getJiazhaoimage2() {
        return jiazhaoimage2;
    }

    public void setJiazhaoimage2(String jiazhaoimage2) {
        this.jiazhaoimage2 = jiazhaoimage2;
    }

    public String getZigezhengimage() {
        return zigezhengimage;
    }

    public void setZigezhengimage(String zigezhengimage) {
        this.zigezhengimage = zigezhengimage;
    }

    public String getThumb_avatar() {
        return thumb_avatar;
    }

    public void setThumb_avatar(String thumb_avatar) {
        this.thumb_avatar = thumb_avatar;
    }

    public String getThumb_shenfenzhengimage1() {
        return thumb_shenfenzhengimage1;
    }

    public void setThumb_shenfenzhengimage1(String thumb_shenfenzhengimage1) {
        this.thumb_shenfenzhengimage1 = thumb_shenfenzhengimage1;
    }

    public String getThumb_shenfenzhengimage2() {
        return thumb_shenfenzhengimage2;
    }

    public void setThumb_shenfenzhengimage2(String thumb_shenfenzhengimage2) {
        this.thumb_shenfenzhengimage2 = thumb_shenfenzhengimage2;
    }

    public String getThumb_jiazhaoimage1() {
        return thumb_jiazhaoimage1;
    }

    public void setThumb_jiazhaoimage1(String thumb_jiazhaoimage1) {
        this.thumb_jiazhaoimage1 = thumb_jiazhaoimage1;
    }

    public String getThumb_jiazhaoimage2() {
        return thumb_jiazhaoimage2;
    }

    public void setThumb_jiazhaoimage2(String thumb_jiazhaoimage2) {
        this.thumb_jiazhaoimage2 = thumb_jiazhaoimage2;
    }

    public String getThumb_zigezhengimage() {
        return thumb_zigezhengimage;
    }

    public void setThumb_zigezhengimage(String thumb_zigezhengimage) {
        this.thumb_zigezhengimage = thumb_zigezhengimage;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object's contents.
     */
    public ArrayList<Company> getCompanylists() {
        return companylists;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show through
     * getCompanylists, and passing null clears the field.
     */
    public void setCompanylists(ArrayList<Company> companylists) {
        this.companylists = companylists;
    }

    /**
     * Same as getCompanylists: the live list, or null if never set.
     */
    public ArrayList<Fleet> getFleetlists() {
        return fleetlists;
    }

    /**
     * Stores the reference without copying, so this object and the caller share one list.
     */
    public void setFleetlists(ArrayList<Fleet> fleetlists) {
        this.fleetlists = fleetlists;
    }

    public String getCheliangdiqu() {
        return cheliangdiqu;
    }

    public void setCheliangdiqu(String cheliangdiqu) {
        this.cheliangdiqu = cheliangdiqu;
    }

    public String getChepaihao() {
        return chepaihao;
    }

    public void setChepaihao(String chepaihao) {
        this.chepaihao = chepaihao;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getCheliangyanse() {
        return cheliangyanse;
    }

    public void setCheliangyanse(String cheliangyanse) {
        this.cheliangyanse = cheliangyanse;
    }

    public String getZuoweishu() {
        return zuoweishu;
    }

    public void setZuoweishu(String zuoweishu) {
        this.zuoweishu = zuoweishu;
    }

    public String getZhaopian() {
        return zhaopian;
    }

    public void setZhaopian(String zhaopian) {
        this.zhaopian = zhaopian;
    }

    public String getXingshizheng1() {
        return xingshizheng1;
    }

    public void setXingshizheng1(String xingshizheng1) {
        this.xingshizheng1 = xingshizheng1;
    }

    public String getXingshizheng2() {
        return xingshizheng2;
    }

    public void setXingshizheng2(String xingshizheng2) {
        this.xingshizheng2 = xingshizheng2;
    }

    public String getCheliangdaben() {
        return cheliangdaben;
    }

    public void setCheliangdaben(String cheliangdaben) {
        this.cheliangdaben = cheliangdaben;
    }

    public String getYunshuzheng() {
        return yunshuzheng;
    }

    public void setYunshuzheng(String yunshuzheng) {
        this.yunshuzheng = yunshuzheng;
    }

    public String getXingcheyi() {
        return xingcheyi;
    }

    public void setXingcheyi(String xingcheyi) {
        this.xingcheyi = xingcheyi;
    }

    public String getThumb_zhaopian() {
        return thumb_zhaopian;
    }

    public void setThumb_zhaopian(String thumb_zhaopian) {
        this.thumb_zhaopian = thumb_zhaopian;
    }

    public String getThumb_xingshizheng1() {
        return thumb_xingshizheng1;
    }

    public void setThumb_xingshizheng1(String thumb_xingshizheng1) {
        this.thumb_xingshizheng1 = thumb_xingshizheng1;
    }

    public String getThumb_xingshizheng2() {
        return thumb_xingshizheng2;
    }

    public void setThumb_xingshizheng2(String thumb_xingshizheng2) {
        this.thumb_xingshizheng2 = thumb_xingshizheng2;
    }

    public String getThumb_cheliangdaben() {
        return thumb_cheliangdaben;
    }

    public void setThumb_cheliangdaben(String thumb_cheliangdaben) {
        this.thumb_cheliangdaben = thumb_cheliangdaben;
    }

    public String getThumb_yunshuzheng() {
        return thumb_yunshuzheng;
    }

    public void setThumb_yunshuzheng(String thumb_yunshuzheng) {
        this.thumb_yunshuzheng = thumb_yunshuzheng;
    }

    public String getThumb_xingcheyi() {
        return thumb_xingcheyi;
    }

    /**
     * Like every setter here it overwrites the value with whatever is passed, null included.
     */
    public void setThumb_xingcheyi(String thumb_xingcheyi) {
        this.thumb_xingcheyi = thumb_xingcheyi;
    }
}
