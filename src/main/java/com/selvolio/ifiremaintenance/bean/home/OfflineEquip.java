/*
 * Carries one offline device entry (position, names, brand type, collection time) between Android
 * components as a Parcelable. writeToParcel and the CREATOR's createFromParcel handle the same six
 * fields in the same order, so any field added or moved must change in both together.
 */
package com.selvolio.ifiremaintenance.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class OfflineEquip implements Parcelable {
    public String position;
    public String equip_name;
    public int brand_type;
    public long collect_at;
    public String building_name;
    public String project_name;

    public static final Parcelable.Creator<OfflineEquip> CREATOR = new Parcelable.Creator() {
        @Override
        public OfflineEquip createFromParcel(Parcel in) {
            // Reads the fields back in exactly the order writeToParcel wrote them; a mismatch
            // would shift every later value.
            OfflineEquip offlineEquip = new OfflineEquip();
            offlineEquip.position = in.readString();
            offlineEquip.equip_name = in.readString();
            offlineEquip.brand_type = in.readInt();
            offlineEquip.collect_at = in.readLong();
            offlineEquip.building_name = in.readString();
            offlineEquip.project_name = in.readString();
            return offlineEquip;

        }

        @Override
        public OfflineEquip[] newArray(int size) {
            return new OfflineEquip[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeString(position);
        dest.writeString(equip_name);
        dest.writeInt(brand_type);
        dest.writeLong(collect_at);
        dest.writeString(building_name);
        dest.writeString(project_name);
    }
}
