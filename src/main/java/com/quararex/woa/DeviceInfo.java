/*
 * Holds a device name, an OS version and an optional numeric id, which can only be read back
 * through the two getters and toString.
 */
package com.quararex.woa;

public final class DeviceInfo {
   private String device;
   private Integer id;
   private String osVersion;

   public DeviceInfo(Integer id, String device, String osVersion) {
      this.id = id;
      this.device = device;
      this.osVersion = osVersion;
   }

   /**
    * This constructor leaves id null, so toString prints it as "id[null]".
    */
   public DeviceInfo(String device, String osVersion) {
      this.device = device;
      this.osVersion = osVersion;
   }

   public final String getDevice() {
      return this.device;
   }

   public final String getOsVersion() {
      return this.osVersion;
   }

   @Override
   public final String toString() {
      return "id[" + this.id + "], device[" + this.device + "], osVersion[" + this.osVersion + "]";
   }
}
