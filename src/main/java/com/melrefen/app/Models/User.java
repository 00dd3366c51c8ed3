/*
 * Holds one profile as plain fields, each tied by a SerializedName key to its JSON name for Gson,
 * and moved between Android components through a hand-written Parcel format. writeToParcel and the
 * Parcel constructor form a pair: the Parcel stores no field names, so each value is read back
 * purely by position, and the two methods must list the same fields in the same order with
 * matching types. The getters and setters do no checks or conversion, so null strings, zero ints
 * and false flags pass through unchanged.
 */
package com.melrefen.app.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A profile record passed between components as a Parcel. Every field except visible has a JSON
 * key. Most values are held as text, even numeric-looking ones such as height and age; only the
 * *Id fields and the counters are ints.
 */
public class User implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("username")
    private String username;
    @SerializedName("photo")
    private String photo ;
    @SerializedName("description")
    private String description;
    @SerializedName("date")
    private String date;
    @SerializedName("name")
    private String name;
    @SerializedName("province")
    private String province;
    @SerializedName("city")
    private String city;
    @SerializedName("marriage")
    private String marriage;
    @SerializedName("birthDay")
    private String birthDay;
    @SerializedName("vazTahol")
    private String vazTahol;
    @SerializedName("signupDate")
    private String signupDate;

    @SerializedName("lastSeen")
    private String lastSeen;
    @SerializedName("beautyRange")
    private String beautyRange;
    @SerializedName("skinColor")
    private String skinColor;
    @SerializedName("phone")
    private String phone;
    @SerializedName("height")
    private String height;
    @SerializedName("weight")
    private String weight;
    @SerializedName("style")
    private String style;
    @SerializedName("healthStatus")
    private String healthStatus;
    @SerializedName("job")
    private String job;
    @SerializedName("economyStatus")
    private String economyStatus;
    @SerializedName("carStatus")
    private String carStatus;
    @SerializedName("houseStatus")
    private String houseStatus;
    @SerializedName("visits")
    private int visits;
    /**
     * block and blocked are two independent flags with their own JSON keys and their own Parcel
     * bytes, and neither setter touches the other.
     */
    @SerializedName("block")
    private boolean block;
    @SerializedName("blocked")
    private boolean blocked;
    /**
     * phone_accept is text, while phone_accepted further down is a boolean under a different JSON
     * key; nothing in this class keeps the two in step.
     */
    @SerializedName("phone_accept")
    private String phone_accept;
    @SerializedName("plan_title")
    private String plan_title;
    @SerializedName("plan_end")
    private String plan_end;
    @SerializedName("plan_duration")
    private String plan_duration;
    @SerializedName("vazTaholId")
    private int  vazTaholId;
    @SerializedName("beautyRangeId")
    private int beautyRangeId;
    @SerializedName("skinColorId")
    private int skinColorId;
    @SerializedName("heightId")
    private int heightId;
    @SerializedName("weightId")
    private int weightId;
    @SerializedName("styleId")
    private int styleId;
    @SerializedName("healthStatusId")
    private int healthStatusId;
    @SerializedName("economyStatusId")
    private int economyStatusId;
    @SerializedName("carStatusId")
    private int carStatusId;
    @SerializedName("houseStatusId")
    private int houseStatusId;
    @SerializedName("bdayId")
    private int bdayId;
    @SerializedName("bmonthId")
    private int bmonthId;
    @SerializedName("byearId")
    private int byearId;
    @SerializedName("warns")
    private int warns;
    /**
     * provinceTitle and cityTitle are stored apart from province and city, and nothing here
     * derives one pair from the other.
     */
    @SerializedName("provinceTitle")
    private String provinceTitle;
    @SerializedName("cityTitle")
    private String cityTitle;
    /**
     * age is held as its own string; the class never computes it from birthDay or the bdayId,
     * bmonthId and byearId values.
     */
    @SerializedName("age")
    private String age;

    /**
     * This field has no JSON key. It starts false and changes only through setVisible or when it is
     * read back from a Parcel.
     */
    private boolean visible=false;
    @SerializedName("like")
    private boolean like;
    @SerializedName("chat_before")
    private boolean chat_before;
    @SerializedName("delete")
    private boolean delete;
    @SerializedName("enabled")
    private boolean enabled;
    @SerializedName("suspended")
    private boolean suspended;
    /**
     * The field keeps the is prefix to match its JSON key, while its accessors are named setOnline
     * and isOnline.
     */
    @SerializedName("isOnline")
    private boolean isOnline;
    @SerializedName("phone_accepted")
    private boolean phone_accepted;
    @SerializedName("hasplan")
    private boolean hasplan;

    /**
     * Rebuilds a User from a Parcel written by writeToParcel. Reads consume the Parcel in
     * sequence, so each line here pairs with the line at the same position in writeToParcel.
     * Swapping two reads of the same type silently exchanges their values, and a read of the wrong
     * type shifts every later read.
     */
    public User(Parcel p) {
        // username is read before id, unlike the declaration order, because writeToParcel writes
        // username first.
        username=p.readString();
        id =p.readString();
        photo =p.readString();
        description=p.readString();
        date=p.readString();
        name=p.readString();
        province=p.readString();
        city=p.readString();
        marriage=p.readString();
        birthDay=p.readString();
        vazTahol=p.readString();
        signupDate=p.readString();
        lastSeen=p.readString();
        beautyRange=p.readString();
        skinColor=p.readString();
        phone=p.readString();
        height=p.readString();
        weight=p.readString();
        style=p.readString();
        healthStatus=p.readString();
        job=p.readString();
        economyStatus=p.readString();
        carStatus=p.readString();
        houseStatus=p.readString();
        // visits is one int, followed by the block and blocked flags as one byte each; any nonzero
        // byte reads back as true.
        visits=p.readInt();
        block=p.readByte() != 0;
        blocked=p.readByte() != 0;
        phone_accept=p.readString();
        plan_title=p.readString();
        plan_end=p.readString();
        plan_duration=p.readString();
        // This run of fourteen ints, from vazTaholId through warns, carries no per-value marker,
        // so adding or dropping one here without the same change in writeToParcel misaligns
        // provinceTitle and every field after it.
        vazTaholId=p.readInt();
        beautyRangeId=p.readInt();
        skinColorId=p.readInt();
        heightId=p.readInt();
        weightId=p.readInt();
        styleId=p.readInt();
        healthStatusId=p.readInt();
        economyStatusId=p.readInt();
        carStatusId=p.readInt();
        houseStatusId=p.readInt();
        bdayId=p.readInt();
        bmonthId=p.readInt();
        byearId=p.readInt();
        warns=p.readInt();
        provinceTitle=p.readString();
        cityTitle=p.readString();
        age=p.readString();
        // The seven flags from like through phone_accepted are single bytes in the same order as
        // in writeToParcel.
        like=p.readByte() != 0;
        chat_before=p.readByte() != 0;
        delete=p.readByte() != 0;
        enabled=p.readByte() != 0;
        suspended=p.readByte() != 0;
        isOnline=p.readByte() != 0;
        phone_accepted=p.readByte() != 0;
        // hasplan comes last in both directions. A field added to the Parcel format must go at the
        // same position here and in writeToParcel.
        visible=p.readByte() != 0;
        hasplan=p.readByte() != 0;
    }
    /**
     * Android looks up this static field by name to rebuild Users from a Parcel, so it must stay
     * public, static, final and named CREATOR.
     */
    public static final Creator<User> CREATOR=new Creator<User>() {
        @Override
        public User createFromParcel(Parcel p) {
            return new User(p);
        }

        @Override
        public User[] newArray(int i) {
            // Returns an array of length i whose slots are all null.
            return new User[i];
        }
    };

  /**
   * Leaves every field at its Java default: null strings, zero ints and false flags. Gson uses a
   * no-argument constructor like this one, when present, before setting the fields from JSON.
   */
  public User(){

    }

    public String getId() {
        return id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getDescription() {
        return description;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getMarriage() {
        return marriage;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public String getVazTahol() {
        return vazTahol;
    }

    public String getSignupDate() {
        return signupDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setMarriage(String marriage) {
        this.marriage = marriage;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setVazTahol(String vazTahol) {
        this.vazTahol = vazTahol;
    }

    public void setSignupDate(String signupDate) {
        this.signupDate = signupDate;
    }

    public String getLastSeen() {
        return lastSeen;
    }

    public void setLastSeen(String lastSeen) {
        this.lastSeen = lastSeen;
    }

    public boolean isLike() {
        return like;
    }

    public boolean isChat_before() {
        return chat_before;
    }

    public boolean isDelete() {
        return delete;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSuspended() {
        return suspended;
    }

    public String getBeautyRange() {
        return beautyRange;
    }

    public String getSkinColor() {
        return skinColor;
    }

    public String getPhone() {
        return phone;
    }

    public String getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getStyle() {
        return style;
    }

    public String getHealthStatus() {
        return healthStatus;
    }

    public String getJob() {
        return job;
    }

    public String getEconomyStatus() {
        return economyStatus;
    }

    public String getCarStatus() {
        return carStatus;
    }

    public String getHouseStatus() {
        return houseStatus;
    }

    /**
     * Writes the isOnline field; the setter takes a plain boolean and stores it unchanged.
     */
    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public int getVisits() {
        return visits;
    }

    public boolean isBlock() {
        return block;
    }

    public void setVisits(int visits) {
        this.visits = visits;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setChat_before(boolean chat_before) {
        this.chat_before = chat_before;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public void setBeautyRange(String beautyRange) {
        this.beautyRange = beautyRange;
    }

    public void setSkinColor(String skinColor) {
        this.skinColor = skinColor;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setEconomyStatus(String economyStatus) {
        this.economyStatus = economyStatus;
    }

    public void setCarStatus(String carStatus) {
        this.carStatus = carStatus;
    }

    public void setHouseStatus(String houseStatus) {
        this.houseStatus = houseStatus;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getPhone_accept() {
        return phone_accept;
    }

    public void setPhone_accept(String phone_accept) {
        this.phone_accept = phone_accept;
    }

    public boolean isPhone_accepted() {
        return phone_accepted;
    }

    public void setPhone_accepted(boolean phone_accepted) {
        this.phone_accepted = phone_accepted;
    }

    public String getPlan_title() {
        return plan_title;
    }

    public String getPlan_end() {
        return plan_end;
    }

    public String getPlan_duration() {
        return plan_duration;
    }

    public void setPlan_title(String plan_title) {
        this.plan_title = plan_title;
    }

    public void setPlan_end(String plan_end) {
        this.plan_end = plan_end;
    }

    public void setPlan_duration(String plan_duration) {
        this.plan_duration = plan_duration;
    }

    public int getVazTaholId() {
        return vazTaholId;
    }

    public int getBeautyRangeId() {
        return beautyRangeId;
    }

    public int getSkinColorId() {
        return skinColorId;
    }

    public int getHeightId() {
        return heightId;
    }

    public int getWeightId() {
        return weightId;
    }

    public int getStyleId() {
        return styleId;
    }

    public int getHealthStatusId() {
        return healthStatusId;
    }

    public int getEconomyStatusId() {
        return economyStatusId;
    }

    public int getCarStatusId() {
        return carStatusId;
    }

    public int getHouseStatusId() {
        return houseStatusId;
    }

    public void setVazTaholId(int vazTaholId) {
        this.vazTaholId = vazTaholId;
    }

    public void setBeautyRangeId(int beautyRangeId) {
        this.beautyRangeId = beautyRangeId;
    }

    public void setSkinColorId(int skinColorId) {
        this.skinColorId = skinColorId;
    }

    public void setHeightId(int heightId) {
        this.heightId = heightId;
    }

    public void setWeightId(int weightId) {
        this.weightId = weightId;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setHealthStatusId(int healthStatusId) {
        this.healthStatusId = healthStatusId;
    }

    public void setEconomyStatusId(int economyStatusId) {
        this.economyStatusId = economyStatusId;
    }

    public void setCarStatusId(int carStatusId) {
        this.carStatusId = carStatusId;
    }

    public void setHouseStatusId(int houseStatusId) {
        this.houseStatusId = houseStatusId;
    }

    public int getBdayId() {
        return bdayId;
    }

    public int getBmonthId() {
        return bmonthId;
    }

    public int getByearId() {
        return byearId;
    }

    public void setBdayId(int bdayId) {
        this.bdayId = bdayId;
    }

    public void setBmonthId(int bmonthId) {
        this.bmonthId = bmonthId;
    }

    public void setByearId(int byearId) {
        this.byearId = byearId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getWarns() {
        return warns;
    }

    public void setWarns(int warns) {
        this.warns = warns;
    }

    public String getProvinceTitle() {
        return provinceTitle;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setProvinceTitle(String provinceTitle) {
        this.provinceTitle = provinceTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public boolean isHasplan() {
        return hasplan;
    }

    public void setHasplan(boolean hasplan) {
        this.hasplan = hasplan;
    }

    /**
     * Returns 0, declaring that the Parcel holds no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field of the class in a fixed order that the Parcel constructor mirrors line
     * for line; the flags argument is not used. Null strings are written as a null marker, so a
     * User whose username is "a" and whose id is null reads back with username "a" and id null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // username goes first and id second, the order the constructor relies on.
        dest.writeString(username);
        dest.writeString(id);
        dest.writeString(photo);
        dest.writeString(description);
        dest.writeString(date);
        dest.writeString(name);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(marriage);
        dest.writeString(birthDay);
        dest.writeString(vazTahol);
        dest.writeString(signupDate);

        dest.writeString(lastSeen);
        dest.writeString(beautyRange);
        dest.writeString(skinColor);
        dest.writeString(phone);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(style);
        dest.writeString(healthStatus);
        dest.writeString(job);
        dest.writeString(economyStatus);
        dest.writeString(carStatus);
        dest.writeString(houseStatus);
        // visits is written as an int before the first flag bytes; changing its type here means
        // changing readInt in the constructor too.
        dest.writeInt(visits);
        // Each boolean becomes one byte, 1 for true and 0 for false, which the constructor turns
        // back into a boolean with a nonzero test.
        dest.writeByte((byte) (block ? 1 : 0));
        dest.writeByte((byte) (blocked ? 1 : 0));
        dest.writeString(phone_accept);
        dest.writeString(plan_title);
        dest.writeString(plan_end);
        dest.writeString(plan_duration);
        // These fourteen ints must stay in exactly this order, vazTaholId through warns, to match
        // the constructor's run of readInt calls.
        dest.writeInt(vazTaholId);
        dest.writeInt(beautyRangeId);
        dest.writeInt(skinColorId);
        dest.writeInt(heightId);
        dest.writeInt(weightId);
        dest.writeInt(styleId);
        dest.writeInt(healthStatusId);
        dest.writeInt(economyStatusId);
        dest.writeInt(carStatusId);
        dest.writeInt(houseStatusId);
        dest.writeInt(bdayId);
        dest.writeInt(bmonthId);
        dest.writeInt(byearId);
        dest.writeInt(warns);
        // provinceTitle, cityTitle and age are strings placed between the int run and the final
        // flags; the constructor reads them at the same spot.
        dest.writeString(provinceTitle);
        dest.writeString(cityTitle);
        dest.writeString(age);
        dest.writeByte((byte) (like ? 1 : 0));
        dest.writeByte((byte) (chat_before ? 1 : 0));
        dest.writeByte((byte) (delete ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeByte((byte) (suspended ? 1 : 0));
        dest.writeByte((byte) (isOnline ? 1 : 0));
        dest.writeByte((byte) (phone_accepted ? 1 : 0));
        // visible is included so that a value set through setVisible survives a Parcel round trip;
        // it and hasplan are the last two bytes.
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (hasplan ? 1 : 0));
    }
}
