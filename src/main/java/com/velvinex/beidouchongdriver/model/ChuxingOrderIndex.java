/*
 * Holds a summary of one order as a mutable bean, with a group serial, addresses, passenger fields
 * and display text, each behind a plain getter and setter with no validation. Unlike ChuxingOrder,
 * expdistance and expectprice are Strings here while distance stays a float, so callers must parse
 * the two Strings before any arithmetic. Unset booleans read false, ints 0 and references null.
 */
package com.velvinex.beidouchongdriver.model;

public class ChuxingOrderIndex {

    private int id;
    private String order_group_sn;
    private float distance;
    private String saddress;
    private String eaddress;
    /**
     * Parsing is left to the caller: Float.parseFloat throws NullPointerException on an unset
     * (null) value and NumberFormatException on an empty string.
     */
    private String expdistance;
    private String expectprice;
    private String reservationtime;
    /**
     * An int flag, with reservationtime held separately as text.
     */
    private int isreservation;
    /**
     * voice and record_voice are two separate String fields; neither setter touches the other.
     */
    private String voice;
    private String jiangli;
    private String leixing;
    private String ordertype;
    private int biz_type;
    private String biz_type_text;
    private String user_beizhu;
    private String format_biz_type;
    private String passenger_name;
    private String passenger_mobile;
    private int passenger_count;
    /**
     * is_share is an int while show_eaddress and can_tel below are booleans, so an unset instance
     * reads is_share 0 and both booleans false.
     */
    private int is_share;
    private String share_text;

    /**
     * Their getters use the is prefix, isShow_eaddress and isCan_tel, rather than get, which
     * matters to any code that finds accessors by JavaBeans naming.
     */
    private boolean show_eaddress;
    private String record_voice;
    private boolean can_tel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrder_group_sn() {
        return order_group_sn;
    }

    public void setOrder_group_sn(String order_group_sn) {
        this.order_group_sn = order_group_sn;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }

    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public String getExpdistance() {
        return expdistance;
    }

    public void setExpdistance(String expdistance) {
        this.expdistance = expdistance;
    }

    public String getExpectprice() {
        return expectprice;
    }

    public void setExpectprice(String expectprice) {
        this.expectprice = expectprice;
    }

    public String getReservationtime() {
        return reservationtime;
    }

    public void setReservationtime(String reservationtime) {
        this.reservationtime = reservationtime;
    }

    public int getIsreservation() {
        return isreservation;
    }

    public void setIsreservation(int isreservation) {
        this.isreservation = isreservation;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public String getJiangli() {
        return jiangli;
    }

    public void setJiangli(String jiangli) {
        this.jiangli = jiangli;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public String getBiz_type_text() {
        return biz_type_text;
    }

    public void setBiz_type_text(String biz_type_text) {
        this.biz_type_text = biz_type_text;
    }

    public String getUser_beizhu() {
        return user_beizhu;
    }

    public void setUser_beizhu(String user_beizhu) {
        this.user_beizhu = user_beizhu;
    }

    public String getPassenger_name() {
        return passenger_name;
    }

    public void setPassenger_name(String passenger_name) {
        this.passenger_name = passenger_name;
    }

    public String getPassenger_mobile() {
        return passenger_mobile;
    }

    public void setPassenger_mobile(String passenger_mobile) {
        this.passenger_mobile = passenger_mobile;
    }

    public int getPassenger_count() {
        return passenger_count;
    }

    public void setPassenger_count(int passenger_count) {
        this.passenger_count = passenger_count;
    }

    /**
     * Returns the raw int; share_text is set separately, so a nonzero is_share with a null
     * share_text is possible.
     */
    public int getIs_share() {
        return is_share;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public boolean isShow_eaddress() {
        return show_eaddress;
    }

    public void setShow_eaddress(boolean show_eaddress) {
        this.show_eaddress = show_eaddress;
    }

    public String getRecord_voice() {
        return record_voice;
    }

    public void setRecord_voice(String record_voice) {
        this.record_voice = record_voice;
    }

    public boolean isCan_tel() {
        return can_tel;
    }

    /**
     * Overwrites the flag; a fresh instance reports false until this is called.
     */
    public void setCan_tel(boolean can_tel) {
        this.can_tel = can_tel;
    }
}
