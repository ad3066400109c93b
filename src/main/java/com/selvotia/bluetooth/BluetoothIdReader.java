package com.selvotia.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import com.pelderex.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class BluetoothIdReader {
    private BluetoothSocket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private BluetoothDevice device;
    private final static UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private boolean newVersion = false; // 卡版本标识

    //数据读写协议定义
    //命令包通用数据格式：|Header | Len | Cmd | Data |
    private final static byte[] frameHeader = {(byte)0xaa, (byte)0xaa, (byte)0xaa, (byte)0x96, (byte)0x69};
    private final static byte[] shortFrameHeader = {(byte)0x55, (byte)0xaa};
    private final int packetLength = 261;



    // 连接，返回0表示成功，否则表示错误（ -1参数错误, -2创建socket失败， -3连接失败, -4获取流失败，-5读取版本失败，-6系统暂不支持该卡）
    public int connect(BluetoothDevice device){
        if(device == null){
            Log.e("iDRBtDev", "device is null");
            return -1;
        }

        this.device = device;
        try {
            socket = this.device.createInsecureRfcommSocketToServiceRecord(sppUuid);
        } catch (IOException e) {
            Log.e("iDRBtDev", "create failed", e);
            return -2;
        }

        try {
            socket.connect();
        } catch (IOException e) {
            Log.e("iDRBtDev", "connect failed", e);
            try {
                socket.close();
            } catch (IOException e2) {
                Log.e("iDRBtDev","close device fialed while connect failed");
            }
            return -3;
        }

        try {
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        } catch (IOException e) {
            Log.e("iDRBtDev", "get stream failed", e);
            try {
                socket.close();
            } catch (IOException e2) {
                Log.e("iDRBtDev","close device fialed while get stream failed");
            }

            return -4;
        }

        //判断卡的版本
        byte[] version = new byte[3];
        Log.d("typeAReadVersion(version)" , "开始");
        int ret = readCardStatus(version);
        Log.d("typeAReadVersion(version)" , "结束返回值"+ret + " version[0]="+version[0]+" version[1]="+version[1]+" version[2]="+version[2] );
        if (ret >= 0) {
            if (version[0] == 0x18 || version[0] == 0x19 || version[0] == 0x1a) {
                newVersion = false;

                if (version[1] >= 20) {
                    newVersion = true;
                }
                return 0;
            } else {
                disconnect();
                return -6;
            }
        } else {
            disconnect();
            return -5;
        }
    }

    public void disconnect(){
        try {
            if(inputStream != null)
                inputStream.close();
            if(outputStream != null)
                outputStream.close();
            if(socket != null)
                socket.close();

            inputStream = null;
            outputStream = null;
            socket = null;

        } catch (IOException e) {
            Log.e("iDRBtDev", "close failed", e);
        }

    }

    //1-3: 版本等级  0: 其他  -1: 读取版本失败
    public int getVersionLevel(){
        byte[] version = new byte[3];
        int ret = readCardStatus(version);
        if(ret < 0)
            return -1;

        byte product = version[0];
        byte version1 = version[1];
        byte version2 = version[2];

        if(product !=  0x18)
            return 0;

        if(version1 < 20)
            return 1;
        else if(version1 >= 20 && version1 <=39)  //version1为20-39之间
            return  2;
        else if(version1 >= 40 && version1 <=59)  //version1为40-59之间
            return  3;

        return 0;
    }

    private int writeData(byte[] data){
        synchronized (this) {
            int len = -1;
            if (outputStream != null) {
                try {
                    outputStream.write(data);
                    outputStream.flush();
                    len = data.length;
                } catch (IOException e) {
                    Log.e("iDRBtDev", "Exception during write", e);
                    return -2;
                }
            }

            return len;
        }
    }

    private int readData(byte[] data) {
        synchronized (this) {
            if (inputStream != null) {
                try {
                    int timeout = 0;
                    while (true) {
                        if (inputStream.available() > 0) {
                            return inputStream.read(data);
                        } else {
                            if (timeout++ > 400) {  // 4s超时
                                //读取时间太长，还没正确收到数据
                                Log.e("iDRBtDev", "read timeout");
                                return -3;
                            }
                        }

                        SystemClock.sleep(10);
                    }
                }
                catch (IOException e) {
                    Log.e("iDRBtDev", "Exception during read", e);
                    return -2;
                }
            }

            return -1;
        }
    }

    // 异或校验和
    private byte xorChecksum(byte[] data, int offset, int length){
        byte result = 0;
        for(int i = 0; i < length; i++){
            result ^= data[offset+i];
        }

        return result;
    }

    //发送协议数据包，包头(Header) + 数据(Data)
    private int sendPacket(byte[] data){
        ByteBuffer packet = ByteBuffer.allocate(frameHeader.length + data.length);
        packet.put(frameHeader, 0, frameHeader.length);
        packet.put(data, 0 , data.length);

        if(writeData(packet.array()) < 0)
            return -1;

        return 0;
    }

    //接收协议数据包，dat返回命令ID + 数据内容
    private int receivePacket(byte[] dat){
        return receiveFrame(dat, true);
    }

    private int receiveFrame(byte[] dat, boolean needCheck) {

        ByteBuffer packet = ByteBuffer.allocate(dat.length);
        int rcvLen = 0;

        byte[] data = new byte[64];
        int len;

        while(true){
            len = readData(data);
            if(len < 0){
                //读出错
                return -1;
            }

            len = Math.min(len, packet.capacity() - rcvLen);
            System.arraycopy(data, 0, packet.array(), rcvLen, len);
            rcvLen += len;

            if(rcvLen < frameHeader.length+2)
                continue;

            //协议分析
            byte[] header = new byte[frameHeader.length];
            packet.order(ByteOrder.BIG_ENDIAN);
            packet.get(header, 0, header.length);
            if(ByteBuffer.wrap(header).compareTo(ByteBuffer.wrap(frameHeader)) != 0)
            {
                //包头不匹配
                return -2;
            }

            short length = packet.getShort();
            if(length < 0 || length + frameHeader.length + 2 > packet.capacity()){
                //长度非法
                return -2;
            }

            //长度不足继续读
            while(rcvLen < (length + frameHeader.length + 2)){
                len = readData(data);
                if(len < 0){
                    //读出错
                    return -1;
                }

                len = Math.min(len, packet.capacity() - rcvLen);
                System.arraycopy(data, 0, packet.array(), rcvLen, len);
                rcvLen +=len;
            }

            if(needCheck && xorChecksum(packet.array(), frameHeader.length, length+2 ) != 0){
                //校验和有错
                return -3;
            }

            packet.get(dat, 0, length);
            return length;
        }
    }

    public class CardInfo{
        public String name;
        public String gender;
        public String genderCode;
        public String nation;
        public String birthDate;
        public String address = "";
        public String idNumber;
        public String issuingAuthority = "";
        public String validStart;
        public String validEnd;
        public String reserved;
        public String reserved2;
        public Bitmap photo;
        public int photoStatus;  // 0表示ok
        public int cardType = 'C';
        public String extraInfo = "";
    }

    static private void parseCardInfoV2(byte[] buf, CardInfo info)
    {
        String name = "";
        try {
            name = new String(buf, 0, 120, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null != name && !name.isEmpty()){
            String s = name.replaceAll("[\\s　\\u0000]+$","");
            if (!name.contentEquals(s)){
                name = s;
            }
            int end = name.indexOf(0);
            if (end > 0)
                name = name.substring(0, end);
        }

        info.extraInfo = name;

        int bufpos = 120;

        String gender = "";
        try {
            gender = new String(buf, bufpos, 2, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (gender.charAt(0) == '1')
            info.gender = new String("男/M");
        else
            info.gender = new String("女/F");
        bufpos += 2;

        //证件号码编码
        String idn = "";
        try {
            idn = new String(buf, bufpos, 30, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.idNumber = new String(idn);
        bufpos += 30;

        //民族
        String nation = "";
        try {
            nation = new String(buf, bufpos, 6, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null != nation && !nation.isEmpty()){
            String s = nation.replaceAll("[\\s　]","");
            if (!nation.contentEquals(s)){
                nation = s;
            }
            int end = nation.indexOf(0);
            if (end > 0)
                nation = nation.substring(0, end);
        }
        info.nation = nation;
        bufpos += 6;

        String addr = "";
        try {
            addr = new String(buf, bufpos, 30, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null != addr && !addr.isEmpty()){
            String s = addr.replaceAll("[\\s　]","");
            if (!addr.contentEquals(s)){
                addr = s;
            }
            int end = addr.indexOf(0);
            if (end > 0)
                addr = addr.substring(0, end);
        }
        info.name = addr;
        bufpos += 30;

        //有效期
        String period = "";
        try {
            period = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.validStart = new String(period);
        bufpos += 16;

        period = "";
        try {
            period = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.validEnd = new String(period);
        bufpos += 16;

        String birthDate = "";
        try {
            birthDate = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.birthDate = new String(birthDate);
        bufpos += 16;
        info.cardType = 'I';
    }

    public static void parseCardInfoV3(byte[] buf, CardInfo cardInfo) {
        ByteBuffer byteBuffer = ByteBuffer.wrap(buf);
        byteBuffer.limit(256);
        byte[] content = new byte[70];
        try {
            byteBuffer.get(content, 0, 30);
            cardInfo.name = new String(content, 0, 30, "UTF-16LE").replaceAll("\\s+", "");
            byteBuffer.get(content, 0, 2);
            cardInfo.genderCode = new String(content, 0, 2, "UTF-16LE").trim();
            cardInfo.gender = cardInfo.genderCode.contentEquals("1") ? "男" : "女";
            byteBuffer.get(content, 0, 4);
            byteBuffer.get(content, 0, 16);
            cardInfo.birthDate = new String(content, 0, 16, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 70);
            cardInfo.address = new String(content, 0, 70, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 36);
            cardInfo.idNumber = new String(content, 0, 36, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 30);
            cardInfo.issuingAuthority = new String(content, 0, 30, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 16);
            cardInfo.validStart = new String(content, 0, 16, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 16);
            cardInfo.validEnd = new String(content, 0, 16, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 18);
            cardInfo.reserved = new String(content, 0, 18, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 4);
            cardInfo.reserved2 = new String(content, 0, 4, "UTF-16LE").trim();
            byteBuffer.get(content, 0, 6);
            byteBuffer.get(content, 0, 2);
            cardInfo.cardType = new String(content, 0, 2, "UTF-16LE").trim().codePointAt(0);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private static void parseCardInfoV1(byte[] buf, CardInfo info)
    {
        //姓名，最多15个汉字
        String name = "";
        try {
            name = new String(buf, 0, 30, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (null != name && !name.isEmpty()){
            String s = name.replaceAll("[\\s　]","");
            if (!name.contentEquals(s)){
                name = s;
            }
            int end = name.indexOf(0);
            if (end > 0)
                name = name.substring(0, end);
        }
        info.name = name;

        int bufpos = 30;

        //性别代码
        String gender = "";
        try {
            gender = new String(buf, bufpos, 2, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (gender.charAt(0) == '1')
            info.gender = new String("男");
        else
            info.gender = new String("女");
        bufpos += 2;

        //民族代码
        String nationCode = "";
        try {
            nationCode = new String(buf, bufpos, 4, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        int code = Integer.parseInt(nationCode);
        if (code < 1 || code > nationNames.length) {
            info.nation = new String("其他");
        } else {
            info.nation = new String(nationNames[code - 1]);
        }
        bufpos += 4;

        String birthDate = "";
        try {
            birthDate = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.birthDate = new String(birthDate);
        bufpos += 16;

        //住址
        String addr = "";
        try {
            addr = new String(buf, bufpos, 70, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuffer sb = new StringBuffer(addr);
        if(sb.length() >= 35){
            for(int i = 34; i > 0; i--){
                char c = sb.charAt(i);
                if(c == ' ')
                    sb.deleteCharAt(i);
                else
                    break;
            }
        }

        info.address = sb.toString();
        bufpos += 70;

        //证件号码编码
        String idn = "";
        try {
            idn = new String(buf, bufpos, 36, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.idNumber = new String(idn);
        bufpos += 36;

        //签发机构
        addr = "";
        try {
            addr = new String(buf, bufpos, 30, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb = new StringBuffer(addr);
        if(sb.length() >= 15){
            for(int i = 14; i > 0; i--){
                char c = sb.charAt(i);
                if(c == ' ')
                    sb.deleteCharAt(i);
                else
                    break;
            }
        }
        info.issuingAuthority = sb.toString();
        bufpos += 30;

        //有效期
        String period = "";
        try {
            period = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.validStart = new String(period);
        bufpos += 16;

        period = "";
        try {
            period = new String(buf, bufpos, 16, "UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        info.validEnd = new String(period);
        bufpos += 16;
        info.cardType = 'C';
    }
    public static void parseCardInfo(byte[] buf, CardInfo info) {
        if (buf == null || buf.length <= 248){
            return;
        }
        Log.e("TAG", buf[248]+"");
        if (buf[248] == 73){
            parseCardInfoV2(buf, info);
        }else if(buf[248] == 74){
            parseCardInfoV3(buf, info);
        }  else
        {
            parseCardInfoV1(buf, info);
        }
    }

    //读取信息片数据，命令补零至16字节发送
    public int readInfoFrame(byte[] frame){
        byte[] cmdSn = {(byte)0x00, (byte)0x03, (byte)0x30, (byte)0x01, (byte)0x32,
                0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        if(sendPacket(cmdSn) < 0){
            //发送指令失败
            return -1;
        }

        return receivePacket(frame);
    }

    //读取信息文本数据
    public int readCardInfo(CardInfo cardInfo){
        byte[] sdtFrame = new byte[1344];

        if(readInfoFrame(sdtFrame) < 0){
            return -1;
        }

        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(sdtFrame);
        packet.order(ByteOrder.BIG_ENDIAN);
        packet.get(); //命令ID
        packet.get(); //Status ID
        int cmdDataId = packet.get();  //数据包的ID

        if(cmdDataId != (byte)0x90){
            //未知的非法数据包
            return -2;
        }

        //身份信息和照片的长度
        short infoLen = packet.getShort();
        short imageLen = packet.getShort();

        if(infoLen < 0 || imageLen < 0 || infoLen + imageLen > packet.remaining()){
            //长度非法
            return -2;
        }

        byte[] sdtInfo = new byte[infoLen];
        byte[] sdtImage = new byte[imageLen];

        packet.get(sdtInfo,0, infoLen);
        packet.get(sdtImage,0, imageLen);

        parseCardInfo(sdtInfo, cardInfo);
        cardInfo.photo = Utils.decodeWlt(sdtImage);
        cardInfo.photoStatus = 0;

        return 0;
    }

    public class ExtraInfo{
        public String entry1;
        public String entry2;
        public String entry3;
        public String entry4;
    }

    //读取扩展信息，返回条数 | Header | Len | Cmd | Data
    public int readExtraInfo(ExtraInfo extraInfo) {
        byte[] sendData = {(byte)0x00, (byte)0x03, (byte)0x30, (byte)0x03, (byte)0x30};
        byte[] resp = new byte[320];
        if (sendPacket(sendData) < 0) {
            return -1;
        }

        int len = receivePacket(resp);
        if (len < 0) {
            return -2;
        }


        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(resp);
        packet.order(ByteOrder.BIG_ENDIAN);
        packet.get(); //命令ID
        packet.get(); //Status ID

        int cmdDataId = packet.get();  //数据包的ID

        if (cmdDataId == (byte)0x90 || cmdDataId == (byte)0x91) {
            //扩展信息的长度
            int extraLen = len - 4;
            int num = extraLen / 70; //扩展信息有几条的
            byte[] extra = new byte[70 * 4]; //扩展信息
            packet.get(extra);

            for (int i = 0; i < num; i++){
                String tmp = "";
                try {
                    tmp = new String(extra, i * 70, 70, "UTF-16LE");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                StringBuffer sb = new StringBuffer(tmp);
                if(sb.length() >= 35){
                    for(int j = 34; j > 0; j--){
                        char c = sb.charAt(j);
                        if(c == ' ')
                            sb.deleteCharAt(j);
                        else
                            break;
                    }
                }

                switch (i) {
                    case 0:
                        extraInfo.entry1 = sb.toString();
                        break;
                    case 1:
                        extraInfo.entry2 = sb.toString();
                        break;
                    case 2:
                        extraInfo.entry3 = sb.toString();
                        break;
                    case 3:
                        extraInfo.entry4 = sb.toString();
                        break;
                }
            }
            return num;
        }

        return  -5;
    }

    //读取身份证号码,8位
    public int readCardIdAlt(byte[] credId){
        return readCardId(credId);
    }

    //读取身份证号码,8位无校验，返回0正常，-1命令失败或读出错，-2包头错误，-5非法数据包，-6状态0x82
    public int readCardId(byte[] credId){
        byte[] rsBuf = new byte[64]; // sdt中身份证部分的回应包
        byte[] cmdGetCredID = {(byte)0x00, (byte)0x03, (byte)0x30, (byte)0x05, (byte)0x36};

        if(sendPacket(cmdGetCredID) < 0){
            //发送指令返回
            return -1;
        }
        int ret = receiveFrame(rsBuf, false);
        if(ret < 0){
            return ret; //无效的数据返回包
        }

        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(rsBuf);
        packet.get(); //命令ID
        packet.get(); //Status ID
        int packId = packet.get(); //包类型ID

        if(packId == (byte)0x90) {
            packet.get(credId, 0, 8);
            return 0;
        }
        else if(packId == (byte)0x82){
            return -6;
        }

        return -5;  //其他错误
    }

    //发送checksum校验包，格式：|ShortHeader|Len|CmdData...|CheckSum|
    private int sendCheckedCommand(byte[] cmd){
        ByteBuffer packet = ByteBuffer.allocate(64);
        packet.put(shortFrameHeader);
        packet.put(cmd, 0, cmd[0]);
        byte checksum = xorChecksum(packet.array(), 0, cmd[0]+shortFrameHeader.length);
        packet.put(checksum);

        if(writeData(packet.array()) < 64)
            return -1;

        return 0;
    }

    //接收校验和应答包，返回cmd后的数据长度，dat从cmd开始的数据
    private int receiveCheckedResponse(byte[] dat){
        ByteBuffer packet = ByteBuffer.allocate(dat.length);
        byte[] data = new byte[64];
        int rcvLen = 0;

        int len = 0;
        while(rcvLen < shortFrameHeader.length + 1){
            len = readData(data);
            if(len < 0){
                //读出错
                return -2;
            }

            len = Math.min(len, packet.capacity() - rcvLen);
            System.arraycopy(data, 0, packet.array(), rcvLen, len);
            rcvLen +=len;
        }

        //协议分析
        byte[] header = new byte[shortFrameHeader.length];
        packet.get(header, 0, header.length);
        if(ByteBuffer.wrap(header).compareTo(ByteBuffer.wrap(shortFrameHeader)) != 0)
            return -3; //非法包头

        int lenDat = packet.get() & 0xFF;
        if(lenDat == 0 || lenDat + shortFrameHeader.length + 1 > packet.capacity())
            return -3; //长度非法

        //不足继续读消息
        while(rcvLen < lenDat + shortFrameHeader.length + 1){
            SystemClock.sleep(1);
            len = readData(data);

            if(len < 0) {
                //读出错
                return -1;
            }

            len = Math.min(len, packet.capacity() - rcvLen);
            System.arraycopy(data, 0, packet.array(), rcvLen, len);
            rcvLen += len;
        }

        //处理长消息
        int dataLen = lenDat;
        if(lenDat == 255){
            int dropCount = 0;
            while (true) {
                SystemClock.sleep(1);
                len = readData(data);
                if (len < 0) {
                    if (dropCount++ < 3)
                        continue;

                    //丢弃末尾的0，计算实际长度
                    int i = rcvLen - 1;
                    int dropLen = 0;
                    for (; i >= shortFrameHeader.length + 255 + 1; i--) {
                        if (packet.array()[i] == 0)
                            dropLen++;
                        else
                            break;
                    }
                    dataLen = rcvLen - shortFrameHeader.length - 1 - dropLen;

                    break;
                }

                dropCount = 0;
                if (rcvLen + len > packet.capacity())
                    return -1;
                System.arraycopy(data, 0, packet.array(), rcvLen, len);
                rcvLen += len;
            }
        }

        //效验和验证
        byte xorChecksum = xorChecksum(packet.array(), 0, rcvLen);
        if(xorChecksum != 0x00)
            return -4;

        packet.get(dat, 0, dataLen-1);
        return dataLen-1;
    }

    //读取卡状态
    public int readCardStatus(byte[] cardInfo){
        byte[] cmdStatus = {(byte)0x04, (byte)0x30, (byte)0xFF, (byte)0xFF};
        byte[] rspStatus = new byte[64];

        if(sendCheckedCommand(cmdStatus) < 0){
            //发送指令返回
            return -1;
        }

        int rspLen = receiveCheckedResponse(rspStatus);
        if(rspLen < 0){
            return rspLen;
        }

        if(rspStatus[0] != (byte)0x30 || rspStatus[1] != (byte)0xFF)
            return -5;

        System.arraycopy(rspStatus, 2, cardInfo, 0, 3);

        return 0;
    }

    //初始化卡片
    public int initCard()
    {
        byte[] samId = new byte[4];
        byte[] cardID = new byte[8];

        int ret = readSamId(samId);
        if (ret >= 0)
        {
            ret = readCardSerial(cardID);
            ret = (ret >= 0 ? 0 : -2);
        }
        else
        {
            ret -= 10;
        }

        return ret;
    }

    public boolean isCardReady(){
        byte[] state = new byte[3];
        return (readCardStatus(state) == 0);
    }

    //读取卡Samid
    private int readSamId(byte[] samId) {
        byte[] cmdSn = {(byte) 0x00, (byte) 0x03, (byte) 0x20, (byte) 0x01, (byte) 0x22};
        byte[] resp = new byte[64];
        if (sendPacket(cmdSn) < 0) {
            //发送指令失败
            return -4;
        }

        int len = receivePacket(resp);
        if (len < 0) {
            //接收返回数据失败
            return len;
        }

        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(resp);
        packet.get(); //命令ID
        packet.get(); //Status ID

        int cmdId = packet.get();  //数据包的ID

        if (cmdId != (byte) 0x9F) {
            //未知的非法数据包
            return -5;
        }

        packet.get(samId, 0, 4);
        return 0;
    }

    //读取卡唯一号
    private int readCardSerial(byte[] serialId) {
        byte[] cmdSn = {(byte) 0x00, (byte) 0x03, (byte) 0x20, (byte) 0x02, (byte) 0x21};
        byte[] resp = new byte[64];
        if (sendPacket(cmdSn) < 0) {
            //发送指令失败
            return -1;
        }

        int len = receivePacket(resp);
        if (len < 0) {
            //接收返回数据失败
            return len;
        }

        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(resp);
        packet.get(); //命令ID
        packet.get(); //Status ID

        int cmdId = packet.get();  //数据包的ID

        if (cmdId != (byte) 0x90) {
            //未知的非法数据包
            return -5;
        }

        packet.get(serialId, 0, 8);
        return 0;
    }

    //授权指令
    public int authenticate(){
        byte[] cmdSn = {(byte) 0x00, (byte) 0x03, (byte) 0x11, (byte) 0xFF, (byte) 0xED};
        byte[] resp = new byte[64];
        if (sendPacket(cmdSn) < 0) {
            //发送指令失败
            return -1;
        }

        int len = receivePacket(resp);
        if (len < 0) {
            //接收返回数据失败
            return len;
        }

        //通讯包解析
        ByteBuffer packet = ByteBuffer.wrap(resp);
        packet.get(); //命令ID
        packet.get(); //Status ID

        int cmdId = packet.get();  //数据包的ID
        if (cmdId != (byte) 0x90) {
            //未知的非法数据包
            return -5;
        }

        return 0;
    }

    private static final String[]  nationNames = {
            "汉",	"蒙古",	"回",	"藏",	"维吾尔",	"苗",	"彝",	"壮",
            "布依",	"朝鲜",	"满",	"侗",	"瑶", 	"白",	"土家",	"哈尼",
            "哈萨克",	"傣",	"黎",	"傈僳",	"佤",	"畲",	"高山",	"拉祜",
            "水", 	"东乡",	"纳西",	"景颇",	"柯尔克孜", "土", 	"达斡尔", "仫佬",
            "羌",	"布朗",	"撒拉", 	"毛南",	"仡佬", 	"锡伯",	"阿昌",	"普米",
            "塔吉克", "怒",	"乌孜别克",	"俄罗斯",	"鄂温克",	"德昂",	"保安",	"裕固",
            "京",	"塔塔尔", "独龙",	"鄂伦春",	"赫哲",	"门巴",	"珞巴",	"基诺",
            "其他",	"其他",	"其他",	"其他",	"其他",	"其他", 	"其他",	"其他" ,
            "其他",	"其他",	"其他", 	"其他",	"其他",	"其他",	"其他", 	"其他",
            "其他",	"其他",	"其他",	"其他",	"其他",	"其他", 	"其他",	"其他",
            "其他",	"其他",	"其他", 	"其他",	"其他",	"其他",	"其他", 	"其他",
            "其他",	"其他",	"其他",	"其他",	"其他",	"其他", 	"其他",	"其他",
            "其他",	"其他",	"其他", 	"芒人",	"摩梭人",	"革家人", 	"穿青人",
            "入籍", 	"其他族"
    };
}
