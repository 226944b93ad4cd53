/*
 * Holds an unchangeable printer address and writes it to and reads it from a Parcel, so it can
 * travel in an Intent extra. Which of ip, mac and usbDevice is set depends on connectType.
 */
package com.gt.printer.bean;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local printer a print job goes to (extra "deviceBean" of LocationPrintService): connectType
 * "usb" (usbDevice), "network" (ip), "usb1" (the box's own serial printer), "bluetooth" (mac) or
 * "usb2" (the POS's own printer).
 */
public class DeviceBean implements Parcelable {
    private final String connectType;
    private final String ip;
    private final String mac;
    private final UsbDevice usbDevice;

    public DeviceBean(String connectType, String ip, String mac, UsbDevice usbDevice) {
        this.connectType = connectType;
        this.ip = ip;
        this.mac = mac;
        this.usbDevice = usbDevice;
    }

    protected DeviceBean(Parcel in) {
        // Reads in the exact order that writeToParcel writes, so adding or moving a field must
        // change both.
        connectType = in.readString();
        ip = in.readString();
        mac = in.readString();
        // The UsbDevice class loader is passed so the nested Parcelable can be recreated. A null
        // device is written as null and reads back as null.
        usbDevice = in.readParcelable(UsbDevice.class.getClassLoader());
    }

    public String getConnectType() {
        return connectType;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(connectType);
        dest.writeString(ip);
        dest.writeString(mac);
        dest.writeParcelable(usbDevice, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a DeviceBean, or an array of
     * them, from a Parcel.
     */
    public static final Creator<DeviceBean> CREATOR = new Creator<DeviceBean>() {
        @Override
        public DeviceBean createFromParcel(Parcel in) {
            return new DeviceBean(in);
        }

        @Override
        public DeviceBean[] newArray(int size) {
            return new DeviceBean[size];
        }
    };
}
