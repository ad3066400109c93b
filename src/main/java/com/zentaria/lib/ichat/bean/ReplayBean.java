/*
 * Parcelable reply holder: four string fields plus a list of nested ListBean rows, all carried
 * across Android Parcels. writeToParcel writes fields in a fixed order and the Parcel constructor
 * reads them back in that same order, so the two must always change together. Each CREATOR is what
 * Android calls to rebuild objects from a Parcel. ListBean rows are written with writeTypedList
 * and read with createTypedArrayList through ListBean.CREATOR.
 */
package com.zentaria.lib.ichat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReplayBean implements Parcelable {

    private String IsOK;
    private String Msg;
    private String DialogType;
    private String ServerIP;
    private List<ListBean> List;

    /**
     * The only constructor here; it reads IsOK, Msg, DialogType, ServerIP and List in exactly the
     * order writeToParcel wrote them, since a Parcel carries no field names.
     */
    protected ReplayBean(Parcel in) {
        IsOK = in.readString();
        Msg = in.readString();
        DialogType = in.readString();
        ServerIP = in.readString();
        // Rebuilds each row through ListBean.CREATOR; a null list written by writeTypedList comes
        // back as null rather than empty.
        List = in.createTypedArrayList(ListBean.CREATOR);
    }


    public String getIsOK() {
        return IsOK;
    }

    public void setIsOK(String IsOK) {
        this.IsOK = IsOK;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public String getDialogType() {
        return DialogType;
    }

    public void setDialogType(String DialogType) {
        this.DialogType = DialogType;
    }

    public String getServerIP() {
        return ServerIP;
    }

    public void setServerIP(String ServerIP) {
        this.ServerIP = ServerIP;
    }

    public List<ListBean> getList() {
        return List;
    }

    public void setList(List<ListBean> List) {
        this.List = List;
    }

    public static class ListBean implements Parcelable {

        private int ReplyId;
        private String EmpNo;
        private String ReplyOrder;
        private String ReplyContent;


        /**
         * Reads the int id first and then three strings, mirroring the order of
         * ListBean.writeToParcel.
         */
        public ListBean(Parcel in) {
            ReplyId = in.readInt();
            EmpNo = in.readString();
            ReplyOrder = in.readString();
            ReplyContent = in.readString();
        }

        /**
         * Lets callers build rows without a Parcel and fill them through the setters.
         */
        public ListBean(){
        }

        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel in) {
                return new ListBean(in);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };

        public int getReplyId() {
            return ReplyId;
        }

        public void setReplyId(int ReplyId) {
            this.ReplyId = ReplyId;
        }

        public String getEmpNo() {
            return EmpNo;
        }

        public void setEmpNo(String EmpNo) {
            this.EmpNo = EmpNo;
        }

        public String getReplyOrder() {
            return ReplyOrder;
        }

        public void setReplyOrder(String ReplyOrder) {
            this.ReplyOrder = ReplyOrder;
        }

        public String getReplyContent() {
            return ReplyContent;
        }

        public void setReplyContent(String ReplyContent) {
            this.ReplyContent = ReplyContent;
        }



        /**
         * Returns 0 because no file descriptors are written into the Parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(ReplyId);
            dest.writeString(EmpNo);
            dest.writeString(ReplyOrder);
            dest.writeString(ReplyContent);
        }
    }

    /**
     * Returns 0 for the same reason as ListBean: only plain values and typed rows are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(IsOK);
        dest.writeString(Msg);
        dest.writeString(DialogType);
        dest.writeString(ServerIP);
        // Writes a length followed by each row; the reading side must use createTypedArrayList
        // with ListBean.CREATOR to stay aligned.
        dest.writeTypedList(List);
    }



    public static final Creator<ReplayBean> CREATOR = new Creator<ReplayBean>() {
        @Override
        public ReplayBean createFromParcel(Parcel in) {
            return new ReplayBean(in);
        }

        @Override
        public ReplayBean[] newArray(int size) {
            return new ReplayBean[size];
        }
    };

}
