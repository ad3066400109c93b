package com.zentaria.irecruit.ocr;

import static org.junit.Assert.assertEquals;

import com.selvotia.bluetooth.BluetoothIdReader;
import com.syrirex.bluetooth.BluetoothIdCardReader;
import com.zentaria.irecruit.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;

/**
 * Library example: the two bluetooth ID-card readers parse the text record a reader sends (256 bytes,
 * UTF-16LE: name 15 chars, sex 1, nation 2, birth 8, address 35, ID 18, authority 15, valid from 8, valid to 8;
 * byte 248 'C').
 */
@RunWith(AppTestRunner.class)
public class BluetoothCardReaderExampleTest {

    @Test
    public void bothReadersParseACardRecord() {
        byte[] record = new byte[256];
        int at = 0;
        at = put(record, at, "李雷", 15);
        at = put(record, at, "1", 1);
        at = put(record, at, "01", 2);
        at = put(record, at, "19900101", 8);
        at = put(record, at, "北园路1号", 35);
        at = put(record, at, "110101199001011234", 18);
        at = put(record, at, "北园公安局", 15);
        at = put(record, at, "20200101", 8);
        put(record, at, "20400101", 8);
        record[248] = 'C';

        BluetoothIdCardReader.IdCardInfo card = new BluetoothIdCardReader().new IdCardInfo();
        BluetoothIdCardReader.parseCardInfo(record, card);
        String syrirex = card.name + ", " + card.gender + ", " + card.nation + ", " + card.birthDate + ", " + card.address + ", "
                + card.idNumber + ", " + card.issuingAuthority + ", " + card.validStart + "-" + card.validEnd;
        System.out.println("BluetoothIdCardReader: " + syrirex);

        BluetoothIdReader.CardInfo info = new BluetoothIdReader().new CardInfo();
        BluetoothIdReader.parseCardInfo(record, info);
        String selvotia = info.name + ", " + info.gender + ", " + info.nation + ", " + info.birthDate + ", " + info.address + ", "
                + info.idNumber + ", " + info.issuingAuthority + ", " + info.validStart + "-" + info.validEnd;
        System.out.println("BluetoothIdReader: " + selvotia);

        // the syrirex reader keeps the name's padding, and its gender strings and nation names are blank in this checkout
        assertEquals("李雷             , , , 19900101, 北园路1号, 110101199001011234, 北园公安局, 20200101-20400101", syrirex);
        assertEquals("李雷, 男, 汉, 19900101, 北园路1号, 110101199001011234, 北园公安局, 20200101-20400101", selvotia);
    }

    /** Writes text padded with spaces to the given number of UTF-16LE chars; returns the next offset. */
    private static int put(byte[] record, int at, String text, int chars) {
        StringBuilder padded = new StringBuilder(text);
        while (padded.length() < chars) {
            padded.append(' ');
        }
        byte[] bytes = padded.toString().getBytes(StandardCharsets.UTF_16LE);
        System.arraycopy(bytes, 0, record, at, bytes.length);
        return at + chars * 2;
    }
}
