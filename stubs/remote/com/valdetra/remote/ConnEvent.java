// Plain stand-in for the head unit's remote-tools SDK, a device, not rebuilt.
package com.valdetra.remote;

public class ConnEvent {
    public String type;
    public boolean success;
}
