package com.sunmi.pay.hardware.aidlv2.readcard;

/**
 * Stand-in for the Sunmi pay SDK's card-reader handle (a device); the app only keeps a field of
 * this type.
 */
public interface ReadCardOptV2 {
}
