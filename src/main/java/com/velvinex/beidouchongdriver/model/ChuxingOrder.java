/*
 * Holds one order record as a Serializable bean: int ids and type codes, start and end points as
 * double coordinate pairs with city and address strings, float amounts and distances, status codes
 * with display strings, and passenger fields. Every field is private with a getter that returns it
 * unchanged and a setter that overwrites it, with no validation or computed values. Because
 * userinfo is a non-transient field, Java serialization of an instance also needs the referenced
 * User to be serializable whenever userinfo is set. Unset numeric fields read 0 and unset
 * references read null.
 */
package com.velvinex.beidouchongdriver.model;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, the JVM derives one from the class shape, so adding or
 * removing a field makes bytes written before the change fail to read back.
 */
public class ChuxingOrder implements Serializable {

    private int id;
    /**
     * order_type and biz_type are raw codes; format_order_type and format_biz_type hold their text
     * separately, and no setter keeps a code and its text in step.
     */
    private int order_type;
    private int biz_type;
    private String format_order_type;
    private String format_biz_type;
    private String sn;
    private int user_id;
    private int duser_id;
    /**
     * An int flag with no range check; reservationtime is a separate String, so neither implies
     * the other here.
     */
    private int isreservation;
    private String reservationtime;
    private String regionname;
    /**
     * Start coordinates as doubles; an unset pair reads 0.0, 0.0, which is itself a valid point,
     * so callers cannot use it to detect a missing location.
     */
    private double slat;
    private double slng;
    private String scity;
    private String saddress;
    /**
     * End coordinates follow the same rule as slat and slng.
     */
    private double elat;
    private double elng;
    private String ecity;
    private String eaddress;
    /**
     * Amounts and distances are float, which keeps about seven significant digits, so 12345.67 is
     * stored as 12345.669921875; round before display.
     */
    private float expectprice;
    private float expdistance;
    /**
     * Separate from expdistance; neither is computed here, so each holds only what was set.
     */
    private float distance;
    /**
     * amount, discount, distanceamount, timeamount and totalamount are independent fields, so
     * setting the parts leaves totalamount unchanged.
     */
    private float amount;
    private float discount;
    private float distanceamount;
    private float timeamount;
    private float totalamount;
    /**
     * status and pay_status are raw int codes; format_status is a separate display string that no
     * setter updates.
     */
    private int status;
    private int pay_status;
    private String format_status;
    private String beizhu;
    private String user_nickname;
    /**
     * A nested User held apart from user_id and user_nickname; nothing here keeps the three
     * consistent.
     */
    private User userinfo;
    private String addtime;
    private String leixing;
    private String jiangli;

    private float xingchengamount;
    private float ewaiamount;
    private String chepaihao;
    private int jifeifangshi;

    /**
     * Passenger fields are set independently of userinfo; passenger_count reads 0 when unset.
     */
    private String passenger_name;
    private String passenger_mobile;
    private int passenger_count;
    private String pay_name;
    private int send_online_pay;
    private String biz_type_text;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(int biz_type) {
        this.biz_type = biz_type;
    }

    public String getFormat_order_type() {
        return format_order_type;
    }

    public void setFormat_order_type(String format_order_type) {
        this.format_order_type = format_order_type;
    }

    public String getFormat_biz_type() {
        return format_biz_type;
    }

    public void setFormat_biz_type(String format_biz_type) {
        this.format_biz_type = format_biz_type;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getDuser_id() {
        return duser_id;
    }

    public void setDuser_id(int duser_id) {
        this.duser_id = duser_id;
    }

    public int getIsreservation() {
        return isreservation;
    }

    public void setIsreservation(int isreservation) {
        this.isreservation = isreservation;
    }

    public String getReservationtime() {
        return reservationtime;
    }

    public void setReservationtime(String reservationtime) {
        this.reservationtime = reservationtime;
    }

    public String getRegionname() {
        return regionname;
    }

    public void setRegionname(String regionname) {
        this.regionname = regionname;
    }

    public double getSlat() {
        return slat;
    }

    public void setSlat(double slat) {
        this.slat = slat;
    }

    public double getSlng() {
        return slng;
    }

    public void setSlng(double slng) {
        this.slng = slng;
    }

    public String getScity() {
        return scity;
    }

    public void setScity(String scity) {
        this.scity = scity;
    }

    public String getSaddress() {
        return saddress;
    }

    public void setSaddress(String saddress) {
        this.saddress = saddress;
    }

    public double getElat() {
        return elat;
    }

    public void setElat(double elat) {
        this.elat = elat;
    }

    public double getElng() {
        return elng;
    }

    public void setElng(double elng) {
        this.elng = elng;
    }

    public String getEcity() {
        return ecity;
    }

    public void setEcity(String ecity) {
        this.ecity = ecity;
    }

    public String getEaddress() {
        return eaddress;
    }

    public void setEaddress(String eaddress) {
        this.eaddress = eaddress;
    }

    public float getExpectprice() {
        return expectprice;
    }

    public void setExpectprice(float expectprice) {
        this.expectprice = expectprice;
    }

    public float getExpdistance() {
        return expdistance;
    }

    public void setExpdistance(float expdistance) {
        this.expdistance = expdistance;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public float getDistanceamount() {
        return distanceamount;
    }

    public void setDistanceamount(float distanceamount) {
        this.distanceamount = distanceamount;
    }

    public float getTimeamount() {
        return timeamount;
    }

    public void setTimeamount(float timeamount) {
        this.timeamount = timeamount;
    }

    /**
     * Returns the total exactly as last set; it does not add distanceamount and timeamount.
     */
    public float getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(float totalamount) {
        this.totalamount = totalamount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public String getFormat_status() {
        return format_status;
    }

    public void setFormat_status(String format_status) {
        this.format_status = format_status;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    public String getJiangli() {
        return jiangli;
    }

    public void setJiangli(String jiangli) {
        this.jiangli = jiangli;
    }

    public float getXingchengamount() {
        return xingchengamount;
    }

    public void setXingchengamount(float xingchengamount) {
        this.xingchengamount = xingchengamount;
    }

    public float getEwaiamount() {
        return ewaiamount;
    }

    public void setEwaiamount(float ewaiamount) {
        this.ewaiamount = ewaiamount;
    }

    public String getChepaihao() {
        return chepaihao;
    }

    public void setChepaihao(String chepaihao) {
        this.chepaihao = chepaihao;
    }

    public int getJifeifangshi() {
        return jifeifangshi;
    }

    public void setJifeifangshi(int jifeifangshi) {
        this.jifeifangshi = jifeifangshi;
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

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public int getSend_online_pay() {
        return send_online_pay;
    }

    public void setSend_online_pay(int send_online_pay) {
        this.send_online_pay = send_online_pay;
    }

    public String getBiz_type_text() {
        return biz_type_text;
    }

    /**
     * Stores the text only; biz_type and format_biz_type are not updated.
     */
    public void setBiz_type_text(String biz_type_text) {
        this.biz_type_text = biz_type_text;
    }
}
