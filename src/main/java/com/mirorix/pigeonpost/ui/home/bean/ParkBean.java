/*
 * Holds one vehicle type: id, name, speed, size, load, mark, volume and an image. Unlike most
 * beans here, it has setters for every field.
 */
package com.mirorix.pigeonpost.ui.home.bean;

/**
 * A vehicle type (park): its name, size, load and speed in metres per minute.
 */
public class ParkBean {
    private String parkId;
    private String parkName;
    /**
     * Dividing a distance in metres by this value gives minutes. For example, 3000 m at 500 gives
     * 6.
     */
    private double velocity;
    private String lengthHeight;
    private String load;
    private String mark;
    private String volume;
    private String image;

    public String getParkId() {
        return parkId;
    }

    public void setParkId(String parkId) {
        this.parkId = parkId;
    }

    public String getParkName() {
        return parkName;
    }

    public void setParkName(String parkName) {
        this.parkName = parkName;
    }

    public double getVelocity() {
        return velocity;
    }

    public void setVelocity(double velocity) {
        this.velocity = velocity;
    }

    public String getLengthHeight() {
        return lengthHeight;
    }

    public void setLengthHeight(String lengthHeight) {
        this.lengthHeight = lengthHeight;
    }

    public String getLoad() {
        return load;
    }

    public void setLoad(String load) {
        this.load = load;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
