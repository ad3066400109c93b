/*
 * Drives an ID card reader over a Bluetooth RFCOMM socket and turns its replies into card records
 * and images. connect opens the socket, takes its streams, queries the version code and sets
 * isNewProtocol, which several later commands require. Two framings share the same streams:
 * sendFrame with receiveFrame or receivePacket exchanges prefixed frames with a 16-bit length and
 * an XOR check, while sendCommand with receiveResponse exchanges 64-byte SYNC_BYTES commands with
 * a one-byte length and a trailing XOR. read and write lock on the instance, and disconnect clears
 * the streams so later calls fail with -1. Card payloads pass through parseCardInfo, which picks a
 * layout by a marker byte and fills an IdCardInfo, whose methods build text and draw the card
 * sides.
 */
package com.syrirex.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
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

/**
 * Most int-returning operations return zero or a byte count on success and a negative code on
 * failure; the codes are local to each method, so the same number can mean different things in
 * different calls.
 */
public class BluetoothIdCardReader {
	
	private static final String VERSION = "1.9";
	
	public static final int STATE_IDLE = 0;
	public static final int STATE_READY = STATE_IDLE + 1;
	public static final int STATE_BUSY = STATE_READY + 1;
	public static final int STATE_ERROR = STATE_BUSY + 1;
	
	private BluetoothSocket socket;
	private InputStream inputStream;
	private OutputStream outputStream;
	private BluetoothDevice device;
	
	/**
	 * Set by connect from the second version byte; setIndicator, readCardType, readSamBlock,
	 * readTwoBytes, readSector and writeSector return -11 while it is false.
	 */
	private boolean isNewProtocol = false;
	
	/**
	 * Service UUID passed to createInsecureRfcommSocketToServiceRecord in connect.
	 */
	private static final UUID SPP_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	
	private static final String DEFAULT_TEXT_F = "";
	private static final String DEFAULT_TEXT_H = "";
	private static final String DEFAULT_TEXT_I = "";
	private static final String DEFAULT_TEXT_J = "";
	private static final String DEFAULT_TEXT_K = "";
	
	/**
	 * Index of the marker byte in a card info block; parseCardInfo dispatches on it and ignores
	 * blocks of TYPE_OFFSET bytes or fewer.
	 */
	private static final int TYPE_OFFSET = 248;
	private static final byte TYPE_MARK_I = 0x49;
	private static final byte TYPE_MARK_J = 0x4a;
	private static final byte TYPE_MARK_C = 0x43;
	
	/**
	 * Number of consecutive failed reads receiveResponse tolerates in its open-ended read before
	 * it treats the reply as complete.
	 */
	private static final int RETRY_COUNT = 3;
	/**
	 * sendCommand always writes exactly this many bytes, and read pulls at most this many per call
	 * through the receive buffers.
	 */
	private static final int FRAME_SIZE = 64;
		
	/**
	 * Status byte that the frame-protocol calls expect at index 2 of the payload returned by
	 * receiveFrame.
	 */
	private static final byte RESPONSE_OK = (byte) 0x90;

	private static final boolean DEBUG_MODE = false;
	
	/**
	 * transceive rejects longer requests with -7 before sending anything.
	 */
	private final int MAX_PAYLOAD = 261;
	
	
	private static final int BUFFER_SIZE_SMALL = 64 + 7 + 15 + 16;
	private static final int BUFFER_SIZE_LARGE = 308;
	private static final int BUFFER_SIZE_MEDIUM = 126;
	/**
	 * Bytes that sendFrame places before every payload and that receivePacket requires at the
	 * start of every reply; setIndicator copies them into its packet too.
	 */
	private static final byte[] HEADER_PREFIX = {};
	
	/**
	 * Lead bytes of every command and response in the short protocol; receiveResponse returns -3
	 * when a reply does not start with them.
	 */
	private static final byte[] SYNC_BYTES = {0x55, (byte) 0xAA};
	
	/**
	 * Indexed by parseTypeC with a one-based code, so code 1 reads element 0.
	 */
	private static final String[] NATION_NAMES = {
		"", "", "", "", "", "",
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "", "",
		""
	};
	
	/**
	 * Filled by readModuleInfo, which assigns its decoded records to these fields in order, up to
	 * four.
	 */
	public class ModuleInfo {
		public String firstRecord;
		public String secondRecord;
		public String thirdRecord;
		public String fourthRecord;
	}
	
	/**
	 * Returns -1 for a null device, -2, -3 and -4 when socket creation, connecting or getting
	 * streams fails, -5 when the version query fails and -6 when the first version byte is not
	 * 0x18, 0x19 or 0x1A; on -5 and -6 the connection is closed again. Example: version bytes
	 * 0x18, 0x15 pass and set isNewProtocol because 0x15 is at least 0x14.
	 */
	public int connect(BluetoothDevice device) {
		if (device == null) {
			Log.e(DEFAULT_TEXT_K, "device is null");
			return -1;
		}
		
		this.device = device;
		try {
			this.socket = this.device.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
		} catch (IOException e) {
			Log.e(DEFAULT_TEXT_K, "create failed", e);
			return -2;
		}
		
		try {
			this.socket.connect();
		} catch (IOException e) {
			Log.e(DEFAULT_TEXT_K, "connect failed", e);
			return -3;
		}
		
		try {
			this.inputStream = this.socket.getInputStream();
			this.outputStream = this.socket.getOutputStream();
		} catch (IOException e) {
			Log.e(DEFAULT_TEXT_K, "get stream failed", e);
			try {
				this.socket.close();
			} catch (IOException e2) {
				Log.e(DEFAULT_TEXT_K, "close device fialed while get stream failed");
			}
			return -4;
		}
		
		int state;
		
		byte[] version = new byte[3];
		
		Log.d("typeAReadVersion(version)", DEFAULT_TEXT_K);
		// The version exchange is the first traffic on the new socket and also checks that the
		// device answers the short protocol.
		state = readVersionCode(version);
		Log.d("typeAReadVersion(version)", DEFAULT_TEXT_K + state + " version[0]=" + version[0] + " version[1]=" + version[1] + " version[2]=" + version[2]);
		if (state < 0) {
			disconnect();
			return -5;
		}
		
		if (version[0] != 0x18 && version[0] != 0x19 && version[0] != 0x1A) {
			disconnect();
			return -6;
		}
		// Reset before the test so that reconnecting to an older device does not keep the flag
		// from an earlier connection.
		this.isNewProtocol = false;
		if (version[1] >= 0x14) {
			this.isNewProtocol = true;
		}
		
		return 0;
	}
	
	/**
	 * Closes input, output and socket in that order and then clears all three; if a close throws,
	 * the remaining closes and the clearing are skipped and the fields keep their values.
	 */
	public void disconnect() {
		
		try {
			if (this.inputStream != null) {
				this.inputStream.close();
			}
			if (this.outputStream != null) {
				this.outputStream.close();
			}
			if (this.socket != null) {
				this.socket.close();
			}
			this.inputStream = null;
			this.outputStream = null;
			this.socket = null;
		} catch (IOException e) {
			Log.e(DEFAULT_TEXT_K, "close failed", e);
		}
	}
	
	/**
	 * Repeats the version query; for first byte 0x18 it maps the second byte below 0x14 to 1, 0x14
	 * to 0x27 to 2 and 0x28 to 0x3B to 3, and every other case gives 0, a failed query -1. Bytes
	 * are signed, so a second byte such as 0x90 counts as negative and gives 1; first bytes 0x19
	 * and 0x1A, which connect accepts, give 0. Example: 0x18, 0x20 gives 2.
	 */
	public int getDeviceLevel() {
		byte[] version = new byte[3];
		
		if (readVersionCode(version) < 0) {
			return -1;
		} else {
			byte v1 = version[0];
			byte v2 = version[1];
			byte v3 = version[2];
			if (v1 == 0x18) {
				if (v2 < 0x14) {
					return 1;
				} else if (v2 >= 0x14 && v2 <= 0x27) {
					return 2;
				} else if (v2 >= 0x28 && v2 <= 0x3B) {
					return 3;
				}
			}
		}
		return 0;
	}
	
	/**
	 * Writes the whole buffer and flushes under the instance lock, returning the buffer length, -1
	 * when no stream is open and -2 on an IOException.
	 */
	private int write(byte[] buffer) {
		synchronized (this) {
			if (this.outputStream != null) {
				try {
					this.outputStream.write(buffer);
					this.outputStream.flush();
				} catch (IOException e) {
					Log.e(DEFAULT_TEXT_K, "Exception during write", e);
					return -2;
				}
				return buffer.length;
			}
			return -1;
		}
	}
	
	/**
	 * read sleeps 10 ms between empty polls and gives up on the 402nd check, so a silent device
	 * costs about four seconds per call.
	 */
	private final static int READ_TIMEOUT_LOOPS = 400;
	
	/**
	 * Polls available() instead of blocking, so silence ends in -3 rather than a hang; one call
	 * returns whatever a single read yields, often part of a frame, which is why callers loop. The
	 * lock is held through the sleeps, so a concurrent write waits for the whole poll.
	 */
	private int read(byte[] buffer) {
		synchronized (this) {
			if (this.inputStream != null) {
				int wait = 0;
				while (true) {
					try {
						if (this.inputStream.available() > 0) {
							return this.inputStream.read(buffer);
						}
					} catch (IOException e) {
						Log.e(DEFAULT_TEXT_K, "Exception during read", e);
						return -2;
					}
					if (wait++ > READ_TIMEOUT_LOOPS) {
						Log.e(DEFAULT_TEXT_K, "read timeout");
						return -3;
					}
					SystemClock.sleep(10);
				}
			}
			return -1;
		}
	}
	
	/**
	 * XOR of length bytes from offset; a block that ends with its own XOR byte folds to zero,
	 * which is how receivers validate it. Example: 0x04, 0x30, 0x34 gives 0 because 0x04 ^ 0x30 is
	 * 0x34.
	 */
	private byte xorChecksum(byte[] buffer, int offset, int length) {
		byte check = 0;
		
		for (int i =0; i < length; i++) {
			check ^= buffer[offset + i];
		}
		
		return check;
	}
	
	/**
	 * Adds only HEADER_PREFIX before the payload, no length or checksum, and writes it in one
	 * call; returns 0 on success or -1.
	 */
	private int sendFrame(byte[] realFrame) {
		int retval;
		
		byte[] sendBuf = null;
		ByteBuffer bb = ByteBuffer.allocate(HEADER_PREFIX.length + realFrame.length);
		
		bb.put(HEADER_PREFIX, 0, HEADER_PREFIX.length);
		bb.put(realFrame, 0, realFrame.length);
		
		sendBuf = bb.array();
		
		retval = write(sendBuf);
		if (retval < 0) {
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * The checked variant; readIdCodeRaw calls receivePacket directly to skip the XOR test.
	 */
	private int receiveFrame(byte[] realFrame) {
		return receivePacket(realFrame, true);
	}
	
	/**
	 * Collects reads into a buffer sized like realFrame until the 7-byte header is in, checks the
	 * prefix, reads a big-endian 16-bit length, reads on until FRAME_HEADER_LENGTH + length bytes
	 * are present, then copies the length bytes after the length field into realFrame. Returns the
	 * length, -1 on a read error, -2 on overflow, prefix mismatch or impossible length, -3 on a
	 * bad checksum.
	 */
	private int receivePacket(byte[] realFrame, boolean checkXOR) {
		final int FRAME_HEADER_LENGTH = 7;  
		int readCount = 0;
		short length = 0;
		byte[] receiveBuffer = new byte[FRAME_SIZE];
		int buffSize = realFrame.length;
		int retval;
        
		ByteBuffer bb = ByteBuffer.allocate(buffSize);        
		do
		{
			retval = read(receiveBuffer);
			
			if (retval < 0) {
				return -1;
			}
			// A chunk that would run past the buffer is rejected rather than cut short.
			if (retval > buffSize - readCount) {
				return -2;
			}
			
			System.arraycopy(receiveBuffer, 0, bb.array(), readCount, retval);
			readCount += retval;
		} while (readCount < FRAME_HEADER_LENGTH);
		
		byte[] prefix = new byte[HEADER_PREFIX.length];
		
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.get(prefix, 0, prefix.length);
		
		ByteBuffer prefixBuf = ByteBuffer.wrap(prefix);
		ByteBuffer prefixCmp = ByteBuffer.wrap(HEADER_PREFIX);
		if (prefixBuf.compareTo(prefixCmp) != 0) {
			return -2;
		}
		
		length = bb.getShort();
		// The length must fit the caller's buffer with the 7-byte header; with a 64-byte buffer 57
		// passes and 58 gives -2 because 7 + 58 is 65.
		if (length < 0 || FRAME_HEADER_LENGTH + length > buffSize || length > bb.remaining()) {
			return -2;
		}
		
		while (readCount < (FRAME_HEADER_LENGTH + length)) {
			retval = read(receiveBuffer);
			if (retval < 0) {
				return -1;
			}
			if (retval > buffSize - readCount) {
				return -2;
			}
			System.arraycopy(receiveBuffer, 0, bb.array(), readCount, retval);
			readCount += retval;
		}
		
		if (checkXOR){
			// the checksum covers the length field and the payload
			if (xorChecksum(bb.array(), HEADER_PREFIX.length, 2 + length) != 0) {
				return -3;
			}
		}
		
		// Callers find the status byte at index 2 of this copy, after two leading bytes they skip.
		bb.get(realFrame, 0, length);
		
		return length;
	}
	
	
	/**
	 * Sends an empty frame and succeeds only when the reply's status byte is RESPONSE_OK; another
	 * status gives -5 and receive errors pass through unchanged.
	 */
	public int checkStatus() {
		byte[] recvBuf = new byte[FRAME_SIZE];
		byte[] sendData = new byte[] {};
		ByteBuffer bb;
		int retval;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveFrame(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		bb = ByteBuffer.wrap(recvBuf);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != RESPONSE_OK) {
			return -5;
		}
		
		return 0;
	}
	
	public class VersionInfo {
		public String versionText;
	}
	
	/**
	 * After the status byte it reads two 16-bit values and three 32-bit values and passes all five
	 * to String.format for versionText. Example: a 32-bit field of all ones reads as -1 and is
	 * widened to 4294967295.
	 */
	public int readVersionInfo(VersionInfo version) {
		byte[] recvBuf = new byte[FRAME_SIZE];
		byte[] sendData = new byte[] {};
		ByteBuffer bb;
		int retval;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveFrame(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		bb = ByteBuffer.wrap(recvBuf);
		// These reply fields are little-endian, unlike the big-endian length that receivePacket
		// reads.
		bb.order(ByteOrder.LITTLE_ENDIAN);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != RESPONSE_OK) {
			return -5;
		}
		
		short[] vers = new short[2];
		int[] reserve = new int[3];
		long[] res = new long[3];
		
		vers[0] = bb.getShort();
		vers[1] = bb.getShort();
		reserve[0] = bb.getInt();
		reserve[1] = bb.getInt();
		reserve[2] = bb.getInt();
		
		// treat the values as unsigned 32-bit numbers
		res[0] = reserve[0];
		if (res[0] < 0) res[0] += 0x100000000L;
		res[1] = reserve[1];
		if (res[1] < 0) res[1] += 0x100000000L;
		res[2] = reserve[2];
		if (res[2] < 0) res[2] += 0x100000000L;
		
		version.versionText = String.format(DEFAULT_TEXT_K, vers[0], vers[1], res[0], res[1], res[2]);
		
		return 0;
	}
	
	public int readVersion(byte[] version) {
		return readVersionCode(version);
	}
	
	/**
	 * Short-protocol command with declared length 4; the reply must begin 0x30, 0xff, and the
	 * three bytes after that go into id, which needs room for three.
	 */
	public int readModuleId(byte[] id) {
		byte[] buf = new byte[4 + 12];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;
		
		buf[loc++] = 0x04;
		buf[loc++] = (byte) 0x83;
		buf[loc++] = (byte) 0xff;
		buf[loc++] = (byte) 0xff;
		
		retval = sendCommand(buf);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		if (recvBuf[0] != 0x30 || recvBuf[1] != (byte) 0xff) {
			return -5;
		}
		
		System.arraycopy(recvBuf, 2, id, 0, 3);
		return 0;
	}
	
	/**
	 * Expects status 0x9f rather than RESPONSE_OK and then copies the next four bytes; a failed
	 * send is reported as -4.
	 */
	private int readFourBytes(byte[] data) {
		byte[] recvBuf = new byte[FRAME_SIZE];
		byte[] sendData = new byte[] {};
		ByteBuffer bb;
		int retval;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -4;
		}
		
		retval = receiveFrame(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		bb = ByteBuffer.wrap(recvBuf);
		bb.get();
		bb.get();
		byte rc = bb.get();
		
		if (rc != (byte) 0x9f) {
			return -5;
		}
		
		bb.get(data, 0, 4);
		
		return 0;
	}
	
	/**
	 * Same exchange as readFourBytes but expects RESPONSE_OK and copies eight bytes after the
	 * status.
	 */
	private int readEightBytes(byte[] data) {
		byte[] recvBuf = new byte[FRAME_SIZE];
		byte[] sendData = new byte[] {};
		ByteBuffer bb;
		int retval;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveFrame(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		bb = ByteBuffer.wrap(recvBuf);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != RESPONSE_OK) {
			return -5;
		}
		
		bb.get(data, 0, 8);
		
		return 0;
	}
	
	/**
	 * Runs the four-byte exchange before the eight-byte one and discards what both return. A
	 * failure of the first is reported as -10 plus its code, e.g. a receive error of -1 becomes
	 * -11 and a status mismatch -15; any failure of the second becomes -2.
	 */
	public int initCard() {
		byte[] buffer4 = new byte[4];
		byte[] buffer8 = new byte[8];
		int retval = 0;
		
		retval = readFourBytes(buffer4);
		if (retval < 0) {
			return -10 + retval;
		}
		
		retval = readEightBytes(buffer8);
		if (retval < 0) {
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * Dispatches on info[TYPE_OFFSET]: TYPE_MARK_I and TYPE_MARK_J have their own layouts and
	 * every other value falls to parseTypeC. Null or short input leaves idcard untouched.
	 */
	public static void parseCardInfo(byte[] info, IdCardInfo idcard) {
		if ((info == null) || (info.length <= TYPE_OFFSET)) {
			return;
		}
		Log.e("TAG", info[TYPE_OFFSET]+"");
		if (info[TYPE_OFFSET] == TYPE_MARK_I) {
			parseTypeI(info, idcard);
		} else if (info[TYPE_OFFSET] == TYPE_MARK_J) {
			parseTypeJ(info, idcard);
			
		} else {
			parseTypeC(info,idcard);
			
		}
	}
	/**
	 * Decodes UTF-16LE fields from byte 0 with widths 120, 2, 30, 6, 30, 16, 16 and 16, ending at
	 * byte 236, inside the more than 248 bytes parseCardInfo guarantees. They are assigned in
	 * order to localName, gender, idNumber, nation, name, validStart, validEnd and birthDate, and
	 * cardType becomes TYPE_MARK_I.
	 */
	private static void parseTypeI(byte[] info, IdCardInfo idcard) {
		short offset = 0;
		int len = 0;
		
		String name = "";
		try {
			name = new String(info, offset, (len = 60) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!name.isEmpty()) {
			name = name.replaceAll("", "");
			// Cuts the text at the first NUL character; because the test is chI > 0, a field that
			// starts with NUL is kept whole.
			int chI = name.indexOf(0);
			if (chI > 0) {
				name = name.substring(0, chI);
			}
		}
		idcard.localName = name;
		// len is doubled in place so that offset advances in bytes rather than characters.
		offset += (len *= 2);
		
		String sex = "";
		try {
			sex = new String(info, offset, (len = 2), "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (sex.charAt(0) == '1') {
			idcard.gender = new String("");
		} else {
			idcard.gender = new String("");
		}
		offset += len;
		
		String ID = "";
		try {
			ID = new String(info, offset, (len = 15) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.idNumber = new String(ID);
		offset += (len *= 2);
		
		String nation = "";
		try {
			nation = new String(info, offset, (len = 3) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!nation.isEmpty()) {
			nation = nation.replaceAll("", "");
			int chI = nation.indexOf(0);
			if (chI > 0) {
				nation = nation.substring(0, chI);
			}
		}
		idcard.nation = nation;
		offset += (len *= 2);
		
		name = "";
		try {
			name = new String(info, offset, (len = 15) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!name.isEmpty()) {
			name = name.replaceAll("", "");
			int chI = name.indexOf(0);
			if (chI > 0) {
				name = name.substring(0, chI);
			}
		}
		idcard.name = name;
		offset += (len *= 2);
		
		String birthday = "";
		try {
			birthday = new String(info, offset, (len = 8) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.validStart = new String(birthday);
		offset += (len *= 2);
		
		String start = "";
		try {
			start = new String(info, offset, (len = 8) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.validEnd = new String(start);
		offset += (len *= 2);
		
		String end = "";
		try {
			end = new String(info, offset, (len = 8) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.birthDate = new String(end);
		
		idcard.cardType = TYPE_MARK_I;
	}
	
	/**
	 * Reads fixed widths through a buffer limited to 256 bytes, so info must hold at least 256
	 * bytes for limit to succeed. Widths are name 30, gender 2, a 4-byte skip, birthDate 16,
	 * address 70, idNumber 36, issuingAuthority 30, validStart 16, validEnd 16, serialNumber 18,
	 * policeCode 4, a 6-byte skip and a 2-byte type field, 250 bytes in all.
	 */
	public static void parseTypeJ(byte[] info, IdCardInfo idcard) {
		ByteBuffer bb = ByteBuffer.wrap(info);
		bb.limit(256);
		byte[] data = new byte[70];
		try {
			bb.get(data, 0, 30);
			idcard.name = new String(data, 0, 30, "UTF-16LE").replaceAll("", ""); 
			bb.get(data, 0, 2);
			idcard.genderCode = new String(data, 0, 2, "UTF-16LE").trim(); 
			idcard.gender = (idcard.genderCode.contentEquals("1")) ? "" : DEFAULT_TEXT_K; 
			// The first get only skips four bytes; data is reused as scratch for every field.
			bb.get(data, 0, 4).get(data, 0, 16);
			idcard.birthDate = new String(data, 0, 16, "UTF-16LE").trim(); 
			bb.get(data, 0, 70); 
			idcard.address = new String(data, 0, 70,"UTF-16LE").trim(); 
			bb.get(data, 0, 36);
			idcard.idNumber = new String(data, 0, 36, "UTF-16LE").trim(); 
			bb.get(data, 0, 30);
			idcard.issuingAuthority = new String(data, 0, 30, "UTF-16LE").trim(); 
			bb.get(data, 0, 16);
			idcard.validStart = new String(data, 0, 16, "UTF-16LE").trim(); 
			bb.get(data, 0, 16);
			idcard.validEnd = new String(data, 0, 16, "UTF-16LE").trim(); 
			bb.get(data, 0, 18);
			idcard.serialNumber = new String(data, 0, 18, "UTF-16LE").trim(); 
			bb.get(data, 0, 4); 
			idcard.policeCode = new String(data, 0, 4, "UTF-16LE").trim(); 
			// After the 6-byte skip the position is 248, so the type field read here starts at the
			// same byte parseCardInfo dispatched on, and its first code point becomes cardType.
			bb.get(data, 0, 6).get(data, 0, 2); 
			idcard.cardType = new String(data, 0, 2,"UTF-16LE").trim().codePointAt(0);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Decodes UTF-16LE fields in order name 30 bytes, gender 2, nation code 4, birthDate 16,
	 * address 70, idNumber 36, issuingAuthority 30, validStart 16 and validEnd 16, ending at byte
	 * 220, and sets cardType to TYPE_MARK_C. The four bytes read as the nation code sit where
	 * parseTypeJ skips four bytes.
	 */
	private static void parseTypeC(byte[] info, IdCardInfo idcard) {
		short offset = 0;
		int len = 0;
		
		String name = "";
		try {
			name = new String(info, offset, (len = 15) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (!name.isEmpty()) {
			name = name.replaceAll("", "");
			int chI = name.indexOf(0);
			if (chI > 0) {
				name = name.substring(0, chI);
			}
		}
		idcard.name = name;
		offset += (len *= 2);
		
		String gender = "";
		try {
			gender = new String(info, offset, (len = 2), "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (gender.charAt(0) == '1') {
			idcard.gender = new String("");
		} else {
			idcard.gender = new String("");
		}
		offset += len;
		
		String nation = "";
		try {
			nation = new String(info, offset, (len = 4), "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The two-character code must be decimal digits, or Integer.parseInt throws
		// NumberFormatException out of parseCardInfo. Example: a code of 05 selects
		// NATION_NAMES[4].
		int mz = Integer.parseInt(nation);
		if (mz >= 1 && mz < NATION_NAMES.length) {
			idcard.nation = new String(NATION_NAMES[mz - 1]);
		} else {
			idcard.nation = new String("");
		}
		offset += len;
		
		String birthday = "";
		try {
			birthday = new String(info, offset, (len = 16), "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.birthDate = new String(birthday);
		offset += len;

		String address = "";
		try {
			address = new String(info, offset, (len = 70), "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		// strip trailing spaces of the fixed-width field
		StringBuffer sb = new StringBuffer(address);
		// len counts bytes here, so len >> 1 is the 35-character width; trailing spaces are
		// deleted from index 34 down, stopping at index 1.
		if (sb.length() >= (len >> 1)) {
			for (int i = (len >> 1) - 1; i > 0 && sb.charAt(i) == ' '; i--) {
				sb.deleteCharAt(i);
			}
		}
		idcard.address = sb.toString();
		offset += len;

		String ID = "";
		try {
			ID = new String(info, offset, (len = 18) * 2,"UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.idNumber = new String(ID);
		offset += (len *= 2);

		String unit = "";
		try {
			unit = new String(info, offset, (len = 15) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}		
		
		sb = new StringBuffer(unit);
		// len still holds the character count 15 at this point because it is doubled only
		// afterwards, so the trim starts at index 14.
		if (sb.length() >= len) {
			for (int i = len - 1; i > 0 && sb.charAt(i) == ' '; i--) {
				sb.deleteCharAt(i);
			}
		}
		idcard.issuingAuthority = sb.toString();
		offset += (len *= 2);

		String signdata = "";
		try {
			signdata = new String(info, offset, (len = 8) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.validStart = new String(signdata);
		offset += (len *= 2);

		String start = "";
		try {
			start = new String(info, offset, (len = 8) * 2, "UTF-16LE");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		idcard.validEnd = new String(start);

		idcard.cardType = TYPE_MARK_C;
	}
	
	/**
	 * Sends a 16-byte frame with its first five bytes set and the rest zero, and returns
	 * receiveFrame's result with the reply in data.
	 */
	public int readInfoBlock(byte[] data) {
		int retval = 0;
		byte[] sendData = new byte[0x10];
		
		int loc = 0;
		sendData[loc++] = 0;
		sendData[loc++] = 3;
		sendData[loc++] = 0x30;
		sendData[loc++] = 1;
		sendData[loc++] = 0x32;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveFrame(data);
		
		return retval;
	}
	
	/**
	 * The reply holds two bytes, the status, big-endian info and picture lengths, then both blocks
	 * back to back; the lengths are checked against what remains of the 1344-byte buffer before
	 * arrays are allocated. Example: 256 and 1024 need 1280 of the 1337 bytes after the header.
	 * Any receive failure is reported as -1.
	 */
	public int readIdCard(IdCardInfo cardInfo) {
		int retval = 0;
		byte[] recvBuf = new byte[1344];
		
		retval = readInfoBlock(recvBuf);
		if (retval < 0) {
			return -1;
		}
		
		ByteBuffer bb = ByteBuffer.wrap(recvBuf);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != RESPONSE_OK) {
			return -2;
		}
		
		short infoLen = bb.getShort();
		short pictureLen = bb.getShort();
		if (infoLen < 0 || pictureLen < 0 || infoLen + pictureLen > bb.remaining()) {
			return -2;
		}
		
		byte[] info = new byte[infoLen];
		byte[] pic = new byte[pictureLen];
		
		bb.get(info, 0, info.length);
		bb.get(pic, 0, pic.length);
		
		parseCardInfo(info, cardInfo);
		// The raw picture block goes to Utils.decodeWlt; photoLength is set to 0 because this
		// reply has no extra block.
		cardInfo.photo = Utils.decodeWlt(pic);
		cardInfo.photoLength = 0;
		return 0;
	}
	
	/**
	 * Sends an empty frame and hands back receiveFrame's result unchanged.
	 */
	public int readPacket(byte[] data) {
		int retval = 0;
		byte[] sendData = new byte[] {};
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		return receiveFrame(data);
	}
	
	/**
	 * Like readIdCard but with a third big-endian length for an extra block copied into extra;
	 * that length must fit extra, and the three lengths together must fit what remains of the
	 * 2368-byte buffer. photoLength records the extra block's length.
	 */
	public int readIdCardWithExtra(IdCardInfo info, byte[] extra) {
		int retval = 0;
		byte[] recvBuf = new byte[2368];
		byte[] pic;
		ByteBuffer bb;
		
		retval = readPacket(recvBuf);
		
		if (retval < 0) {
			return -1;
		}
		
		bb = ByteBuffer.wrap(recvBuf);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != RESPONSE_OK) {
			return -2;
		}
		
		short infoLen = bb.getShort();
		short pictureLen = bb.getShort();
		short extraInfoLen = bb.getShort();
		if (infoLen < 0 || pictureLen < 0 || extraInfoLen < 0 || extraInfoLen > extra.length
				|| infoLen + pictureLen + extraInfoLen > bb.remaining()) {
			return -2;
		}

		byte[] card = new byte[infoLen];
		pic = new byte[pictureLen];

		bb.get(card, 0, card.length);
		bb.get(pic, 0, pic.length);
		bb.get(extra, 0, extraInfoLen);
		
		parseCardInfo(card, info);

		info.photo = Utils.decodeWlt(pic);
		info.photoLength = extraInfoLen;
		
		return 0;
	}
	
	/**
	 * Accepts status 0x90 or 0x91, then decodes 70-byte UTF-16LE records of 35 characters each
	 * from the bytes right after the status and returns how many it counted. Receive errors are
	 * reported as -2.
	 */
	public int readModuleInfo(ModuleInfo info) {
		int retval = 0;
		byte[] recvBuf = new byte[320];
		byte[] sendData = {};
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveFrame(recvBuf);
		if (retval < 0) {
			return -2;
		}

		ByteBuffer bb = ByteBuffer.wrap(recvBuf);
		bb.order(ByteOrder.BIG_ENDIAN);
		bb.get();
		bb.get();
		
		byte responseStatus  = bb.get();
		if(responseStatus != (byte)0x90 && responseStatus != (byte)0x91)
			return -5;
		// Four bytes come off the received length before dividing by 70; e.g. a length of 284
		// gives (284 - 4) / 70 = 4 records.
		retval = retval - 2 - 2;
		
		int i;
		retval = retval / 70;
		String name;
		byte[] data = new byte[70 * 4];
		bb.get(data);
		
		for (i = 0; i < retval; i++) {
			try {
				name = new String(data, i * 70, 70,
						"UTF-16LE");
			    
			} catch (UnsupportedEncodingException e) {
				name = "";
				e.printStackTrace();
			}
			
			StringBuffer sbf = new StringBuffer(name);
			// Trailing spaces are cut from character 34 down, stopping at index 1, as in
			// parseTypeC.
			if (sbf.length() >= 35)
			{
				int pos = 34;
				while (pos > 0 && sbf.charAt(pos) == ' ') {
					sbf.deleteCharAt(pos);
					pos--;
				}
			}
			switch (i) {
			case 0:
				info.firstRecord = sbf.toString();
				break;
			case 1:
				info.secondRecord = sbf.toString();
				break;
			case 2:
				info.thirdRecord = sbf.toString();
				break;
			case 3:
				info.fourthRecord = sbf.toString();
				break;
			}
		}
		return retval;
	}
	
	public int readIdCode(byte[] id) {
		return readIdCodeRaw(id);
	}
	
	/**
	 * Uses receivePacket without the XOR test; status 0x90 copies the eight bytes after it into
	 * id, status 0x82 gives -6 and any other status -5.
	 */
	public int readIdCodeRaw(byte[] id) {
		byte[] sendData = new byte[] {};
		byte[] recvBuf = new byte[64];
		int retval = 0;
		
		retval = sendFrame(sendData);
		if (retval < 0) {
			return -1;
		}
		retval = receivePacket(recvBuf, false);
		if (retval < 0) {
			return retval;
		}
		
		ByteBuffer bb = ByteBuffer.wrap(recvBuf);
		bb.get();
		bb.get();
		byte rc = bb.get();
		if (rc != (byte) 0x90) {
			if (rc == (byte) 0x82) {
				return -6;
			}
			return -5;
		}
		
		bb.get(id, 0, 8);
		return 0;
	}
	
	/**
	 * Short-protocol command with declared length 4; a reply starting 0x36 yields four bytes, 0x71
	 * gives -6 and anything else -5.
	 */
	public int readSmallInfo(byte[] info) {
		int retval = 0;
		byte[] sendData = new byte[0x10];
		byte[] recvBuf = new byte[0x40];
		
		int loc = 0;
		
		sendData[loc++] = 0x04;
		sendData[loc++] = 0x36;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = (byte) 0xff;
		
		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		if (recvBuf[0] == 0x36) {
			// loc ends at 6, so loc - 4 copies from index 2, just past the first two reply bytes.
			loc = 2;
			loc += 4;
			System.arraycopy(recvBuf, loc - 4, info, 0, 4);
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}
		return 0;
	}
	
	/**
	 * Builds a 9-byte packet from HEADER_PREFIX, fixed bytes at indexes 5 and 6, a flag byte at 7
	 * (2 for high, 1 for low, 3 for both) and the XOR of bytes 0 to 7 at 8. It writes it, sleeps
	 * delay milliseconds on the calling thread, then sends it again with the flag byte cleared.
	 * Write results are not checked, so the return is 0 whenever the flag is set.
	 */
	public int setIndicator(boolean indicatorHigh, boolean indicatorLow, int delay) {
		if (isNewProtocol == false) {
			return -11;
		}
		
		byte[] sendData = new byte[9];
    	System.arraycopy(HEADER_PREFIX, 0, sendData, 0, HEADER_PREFIX.length);
	    
	    int loc = 5;	
	    sendData[loc++] = (byte) 0xc0;
	    sendData[loc++] = (byte) 0xff;
	    sendData[loc] = 0;
	    if(indicatorHigh){
	    	sendData[loc] = (byte) (sendData[loc] + 2) ;
	    }
	    if(indicatorLow){
	    	sendData[loc] = (byte) (sendData[loc] + 1 );
	    }
	    loc++;
	    byte chk = xorChecksum(sendData, 0, 8); 
	    sendData[loc++] = chk;
	    
	    write(sendData);
	    
	    
	    SystemClock.sleep(delay);
	    
	    // switch the indicator off again after the delay
	    sendData[7] = (byte) 0;
	    // Only byte 7 changed, so the checksum is recomputed over the same eight bytes.
	    loc = 8;
	    sendData[loc] = xorChecksum(sendData, 0, 8);    	
	    
	    write(sendData);

		
		return 0;
	}

	
	/**
	 * Frames SYNC_BYTES, the first realData[0] bytes of realData and their running XOR into a
	 * zero-padded 64-byte buffer and writes all 64. realData[0] is both the number of bytes copied
	 * and the first byte sent, so a declared length counts itself and must stay at most 61 to fit.
	 * Example: 04 30 FF FF is sent as 55 AA 04 30 FF FF CB followed by zeros.
	 */
	private int sendCommand(byte[] realData) {
		byte[] sendBuf;
		
		ByteBuffer sb = ByteBuffer.allocate(FRAME_SIZE);
		sb.put(SYNC_BYTES);
		sb.put(realData, 0, realData[0]);
		sb.put(xorChecksum(sb.array(), 0, SYNC_BYTES.length + realData[0]));
		
		sendBuf = sb.array();
		
		int retval = write(sendBuf);
		// write returns the buffer length on success, so anything under FRAME_SIZE is one of its
		// error codes.
		if (retval < FRAME_SIZE) {
			return -1;
		}
		
		return 0;
	}
	
	/**
	 * Reads one chunk, checks SYNC_BYTES, takes the next byte as the count of bytes that follow it
	 * and reads on until length + 3 bytes are in. The XOR over everything received must be zero;
	 * trailing zero padding does not change it. It then copies length - 1 bytes after the length
	 * byte, leaving out the checksum. Example: 55 AA 04 30 FF 18 plus checksum gives length 4,
	 * copies 30 FF 18 and returns 3.
	 */
	private int receiveResponse(byte[] realData) {
		int readCount = 0;
		int length = 0;
		byte[] receiveBuffer = new byte[FRAME_SIZE];	
		int buffSize = realData.length;
		int retval;
        
		ByteBuffer bb = ByteBuffer.allocate(buffSize);
		
		retval = read(receiveBuffer);
		if (retval < 0) {
			return -2;
		}
		if (retval > buffSize - readCount) {
			return -2;
		}
		System.arraycopy(receiveBuffer, 0, bb.array(), readCount, retval);
		readCount += retval;
		
		byte[] prefix = new byte[SYNC_BYTES.length];
		bb.get(prefix, 0, prefix.length);
		
		ByteBuffer prefixBuf = ByteBuffer.wrap(prefix);
		ByteBuffer prefixCmp = ByteBuffer.wrap(SYNC_BYTES);
		if (prefixBuf.compareTo(prefixCmp) != 0) {
			return -3;
		}
		
		// Masked so a length byte from 0x80 up is read as positive.
		length = (bb.get() & 0x000000ff);
		
		while (readCount < length + 3) {
			SystemClock.sleep(1);
			retval = read(receiveBuffer);
			if (retval < 0) {
				return -1;
			}
			if (retval > buffSize - readCount) {
				return -1;
			}
			System.arraycopy(receiveBuffer, 0, bb.array(), readCount, retval);
			readCount += retval;
		}
		
		// a length of 0xff means the payload is longer: read until the device stops
		// sending, then derive the length without the trailing zero padding
		if (length == 0xff) {
			// Up to RETRY_COUNT consecutive failed reads are retried and each good chunk resets
			// the count, so when reads time out the loop ends after four timeouts, about 16
			// seconds. Zero bytes are counted back from the end down to index 258. Example: 300
			// bytes read with the last 20 zero gives length 300 - 2 - 1 - 20 = 277.
			int retryCount = 0;
			
			while (true) {
				SystemClock.sleep(1);
				retval = read(receiveBuffer);
				if (retval < 0) {
					if (retryCount++ < RETRY_COUNT) {
						continue;
					} else {
						int cutupCount = 0;
						for (int i = readCount-1; i >= (SYNC_BYTES.length+0xff+1); i--) {
							if (bb.array()[i] == 0x00) {
								cutupCount++;
							} else {
								break;
							}
						}
						length = (readCount - SYNC_BYTES.length - 1 - cutupCount);
						break;
					}
				}
				if (retval > buffSize - readCount) {
					return -1;
				}
				System.arraycopy(receiveBuffer, 0, bb.array(), readCount, retval);
				readCount += retval;
				retryCount = 0;
			}
		}
		
		if (xorChecksum(bb.array(), 0, readCount) != 0) {
			return -4;
		}
		
		// Drops the trailing checksum byte from the count handed to the caller.
		length--;
		if (length < 0 || length > bb.remaining()) {
			return -4;
		}
		
		bb.get(realData, 0, length);
		
		return length;
	}
	
	/**
	 * Command with declared length 4 whose reply must begin 0x30, 0xff; the next three bytes go
	 * into version, which needs at least three elements. connect, getDeviceLevel and isReady all
	 * rely on it.
	 */
	public int readVersionCode(byte[] version) {
		byte[] buf = new byte[4 + 12];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;
		
		buf[loc++] = 0x04;
		buf[loc++] = 0x30;
		buf[loc++] = (byte) 0xff;
		buf[loc++] = (byte) 0xff;
		
		retval = sendCommand(buf);
		if (retval < 0) {
			return -1;
		}
		
		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}
		
		if (recvBuf[0] != 0x30 || recvBuf[1] != (byte) 0xff) {
			return -5;
		}
		
		System.arraycopy(recvBuf, 2, version, 0, 3);
		return 0;
	}
	
	/**
	 * After a 0x56, 0xff reply it maps the third byte: 0x00 gives 4, 0x08 gives 1, 0x18 gives 3,
	 * any other value with bit 0x20 set gives 2, and the rest give 0; a reply starting 0x71 gives
	 * -6 and anything else -5. Example: 0x28 has bit 0x20 set and gives 2.
	 */
	public int readCardType() {
		if (this.isNewProtocol == false) {
			return -11;
		}
		byte[] sendData = new byte[16];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		sendData[loc++] = 0x04;
		sendData[loc++] = 0x01;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = (byte) 0xff;

		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x56 && recvBuf[1] == (byte) 0xff) {
			if (recvBuf[2] == 0x00) {
				return 4;
			} else {
				if (recvBuf[2] == 0x08) {
					return 1;
				} else if (recvBuf[2] == 0x18) {
					return 3;
				} else {
					if ((recvBuf[2] & 0x20) == 0x20) {
						return 2;
					} else {
						return 0;
					}
				}
			}
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}
		
	}
	
	/**
	 * On a 0x02, 0xff reply it copies retval - 3 bytes from index 2 and returns that count, or -5
	 * when the count does not fit block. Example: a 20-byte payload copies 17 bytes.
	 */
	public int readSamBlock(byte[] block) {
		if (this.isNewProtocol == false) {
			return -11;
		}
		byte[] sendData = new byte[16];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		sendData[loc++] = 0x04;
		sendData[loc++] = 0x02;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = (byte) 0xff;

		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}
		int length = retval - 3;
		if (recvBuf[0] == 0x02 && recvBuf[1] == (byte) 0xff) {
			if (length < 0 || length > block.length) {
				return -5;
			}
			System.arraycopy(recvBuf, 2, block, 0, length);
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}

		return length;

	}
	
	/**
	 * Command 0x00; a reply starting 0x00, 0xff puts the next two bytes into card.
	 */
	public int readTwoBytes(byte[] card) {
		if (this.isNewProtocol == false) {
			return -11;
		}

		byte[] sendData = new byte[16];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		sendData[loc++] = 0x04;
		sendData[loc++] = 0x00;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = (byte) 0xff;

		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x00 && recvBuf[1] == (byte) 0xff) {
			System.arraycopy(recvBuf, 2, card, 0, 2);
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}

		return 0;
	}

	
	/**
	 * Checks block 0 to 15, inner address 0 to 3 and key type 0x60 or 0x61 (codes -100, -101 and
	 * -102) before anything is sent; password must hold at least six bytes. On a 0x03, 0xff reply,
	 * 16 bytes go into data.
	 */
	public int readSector(byte block_address, byte block_inside_address, byte key_type, byte[] password,
			byte[] data) {
		if (this.isNewProtocol == false) {
			return -11;
		}
		
		byte[] sendData = new byte[16];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		if (block_address < 0 || block_address > 0x0F) {
			return -100;
		}
		if (block_inside_address < 0 || block_inside_address > 0x03) {
			return -101;
		}
		if (key_type < 0x60 || key_type > 0x61) {
			return -102;
		}

		// The declared length 0x0c covers the six header bytes plus the six password bytes.
		sendData[loc++] = 0x0c;
		sendData[loc++] = 0x03;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = block_address;
		sendData[loc++] = block_inside_address;
		sendData[loc++] = key_type;
		System.arraycopy(password, 0, sendData, loc, 6);
		loc += 6;

		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x03 && recvBuf[1] == (byte) 0xff) {
			System.arraycopy(recvBuf, 2, data, 0, 16);
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}

		return 0;

	}
	
	/**
	 * Same checks as readSector; the declared length 0x1c equals the 28 bytes filled, six header
	 * bytes, six password bytes and 16 data bytes. Only a 0x04, 0xff reply counts as success.
	 */
	public int writeSector(byte block_address, byte block_inside_address, byte key_type, byte password[],
			byte data[]) {
		if (this.isNewProtocol == false) {
			return -11;
		}
		byte[] sendData = new byte[32];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		if (block_address < 0 || block_address > 0x0F) {
			return -100;
		}
		if (block_inside_address < 0 || block_inside_address > 0x03) {
			return -101;
		}
		if (key_type < 0x60 || key_type > 0x61) {
			return -102;
		}

		sendData[loc++] = 0x1c;
		sendData[loc++] = 0x04;
		sendData[loc++] = (byte) 0xff;
		sendData[loc++] = block_address;
		sendData[loc++] = block_inside_address;
		sendData[loc++] = key_type;
		System.arraycopy(password, 0, sendData, loc, 6);
		loc += 6;

		System.arraycopy(data, 0, sendData, loc, 16);
		loc += 16;

		retval = sendCommand(sendData);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x04 && recvBuf[1] == (byte) 0xff) {
		} else if (recvBuf[0] == 0x71) {
			return -6;
		} else {
			return -5;
		}

		return 0;

	}

	
	/**
	 * slot is a signed byte, so the check lets through only 1 to 127. A 0x56, 0xff reply copies
	 * retval - 3 bytes from index 2 and returns that count; a 0x81, 0xff reply stores the third
	 * byte in info[0] and returns -5; anything else gives -6.
	 */
	public int readSlot(byte slot, byte[] info) {
		byte[] sendBuf = new byte[32];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		if (slot <= 0 || slot >= 255) {
			return -10;
		}

		sendBuf[loc++] = 0x04;
		sendBuf[loc++] = 0x1b;
		sendBuf[loc++] = (byte) 0xff;
		sendBuf[loc++] = slot;

		retval = sendCommand(sendBuf);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		int length = retval - 3;

		if (recvBuf[0] == 0x56 && recvBuf[1] == (byte) 0xff) {
			if (length < 0 || length > info.length) {
				return -6;
			}
			System.arraycopy(recvBuf, 2, info, 0, length);
		} else if (recvBuf[0] == (byte) 0x81 && recvBuf[1] == (byte) 0xff) {
			info[0] = recvBuf[2];
			return -5;
		} else {
			return -6;
		}

		return length;

	}
	
	/**
	 * Sends the slot with the first four bytes of info under declared length 8; on a 0x81, 0xff
	 * reply info[0] is overwritten with the third reply byte and -5 is returned.
	 */
	public int writeSlot(byte slot, byte[] info) {
		byte[] sendBuf = new byte[32];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		if (slot <= 0 || slot >= 255) {
			return -10;
		}

		sendBuf[loc++] = 0x08;
		sendBuf[loc++] = 0x1c;
		sendBuf[loc++] = (byte) 0xff;
		sendBuf[loc++] = slot;
		sendBuf[loc++] = info[0];
		sendBuf[loc++] = info[1];
		sendBuf[loc++] = info[2];
		sendBuf[loc++] = info[3];

		retval = sendCommand(sendBuf);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x56 && recvBuf[1] == (byte) 0xff) {
		} else if (recvBuf[0] == (byte) 0x81 && recvBuf[1] == (byte) 0xff) {
			info[0] = recvBuf[2];
			return -5;
		} else {
			return -6;
		}

		return 0;

	}

	
	/**
	 * Requests up to 58 bytes go out as one command: declared length request + 3, 0x51, 0xff, then
	 * the data. Longer ones are split into chunks with a 6-byte header: chunk length + 6, 0x51,
	 * one-based frame number, total length high and low bytes, and frame count, with 3 ms between
	 * frames. A 0x51, 0xff reply copies retval - 2 bytes into data_response and returns that
	 * count; 0x81 gives -5 and anything else -6.
	 */
	public int transceive(byte[] data_request, byte[] data_response) {

		if (data_request.length > MAX_PAYLOAD) {
			return -7;
		}

		boolean hasMultiFrame = false;
		if (data_request.length > 58) {
			hasMultiFrame = true;
		}

		byte[] sendData = new byte[FRAME_SIZE];
		byte[] recvBuf = new byte[data_response.length];
		int retval = 0;

		if (hasMultiFrame) {
			// requests that do not fit one frame are split into chunks of 55 bytes
			final int DATA_MAX_RAM_EACH_FRAME = 64 - 9;
			int max = data_request.length / DATA_MAX_RAM_EACH_FRAME;
			int remainder = data_request.length % DATA_MAX_RAM_EACH_FRAME;
			int loc = 0;
			int dataLength = DATA_MAX_RAM_EACH_FRAME;
			// The frame count rounds up; e.g. 120 bytes gives two full chunks plus 10 bytes, three
			// frames, with total bytes 0x00 and 0x78, and 261 bytes gives five frames.
			Byte totalFrame = (byte) ((remainder > 0) ? max + 1 : max);
			Byte totalHeigh = (byte) (data_request.length / 256);
			Byte totalLow = (byte) (data_request.length % 256);
			Byte curFrame = 1;

			for (int i = 0; i < totalFrame; i++) {
				loc = 0;
				dataLength = (i < max) ? DATA_MAX_RAM_EACH_FRAME : remainder;
				sendData[loc++] = (byte) (dataLength + 6);
				sendData[loc++] = 0x51;
				sendData[loc++] = (byte) (curFrame++);
				sendData[loc++] = totalHeigh;
				sendData[loc++] = totalLow;
				sendData[loc++] = totalFrame;
				// i * 55 equals DATA_MAX_RAM_EACH_FRAME, so chunk i starts at byte 55 times i of
				// the request.
				System.arraycopy(data_request, i * 55, sendData, loc, dataLength);

				retval = sendCommand(sendData);
				if (retval < 0) {
					return -1;
				}

				SystemClock.sleep(3);
			}
		} else {
			int loc = 0;
			sendData[loc++] = (byte) (data_request.length + 3);
			sendData[loc++] = 0x51;
			sendData[loc++] = (byte) 0xff;
			System.arraycopy(data_request, 0, sendData, loc, data_request.length);
			retval = sendCommand(sendData);
			if (retval < 0) {
				return -1;
			}
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x51 && recvBuf[1] == (byte) 0xff) {
			int length = retval - 2;
			if (length < 0) {
				return -6;
			}
			System.arraycopy(recvBuf, 2, data_response, 0, length);
			return length;
		} else if (recvBuf[0] == (byte) 0x81 && recvBuf[1] == (byte) 0xff) {
			return -5;
		} else {
			return -6;
		}
	}
	
	/**
	 * Command 0x52; a 0x56, 0xff reply gives 0, a 0x71, 0xff reply -5 and anything else -6.
	 */
	public int verifyKeyA() {
		byte[] sendBuf = new byte[32];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		sendBuf[loc++] = 0x04;
		sendBuf[loc++] = 0x52;
		sendBuf[loc++] = (byte) 0xff;
		sendBuf[loc++] = (byte) 0xff;

		retval = sendCommand(sendBuf);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x56 && recvBuf[1] == (byte) 0xff) {
			return 0;
		} else if (recvBuf[0] == (byte) 0x71 && recvBuf[1] == (byte) 0xff) {
			return -5;
		} else {
			return -6;
		}
	}
	
	/**
	 * Same exchange as verifyKeyA with command 0x53.
	 */
	public int verifyKeyB() {
		byte[] sendBuf = new byte[32];
		byte[] recvBuf = new byte[64];
		int loc = 0;
		int retval = 0;

		sendBuf[loc++] = 0x04;
		sendBuf[loc++] = 0x53;
		sendBuf[loc++] = (byte) 0xff;
		sendBuf[loc++] = (byte) 0xff;

		retval = sendCommand(sendBuf);
		if (retval < 0) {
			return -1;
		}

		retval = receiveResponse(recvBuf);
		if (retval < 0) {
			return retval;
		}

		if (recvBuf[0] == 0x56 && recvBuf[1] == (byte) 0xff) {
			return 0;
		} else if (recvBuf[0] == (byte) 0x71 && recvBuf[1] == (byte) 0xff) {
			return -5;
		} else {
			return -6;
		}
	}
	
	/**
	 * Costs a full version round trip on each call, up to the read timeout when the device is
	 * silent.
	 */
	public boolean isReady() {
		int retval = readVersionCode(new byte[3]);
		
		if (retval == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String getVersion() {
		return VERSION;
	}
	/**
	 * address, issuingAuthority, localName and cardType have initializers, so fields a parser
	 * skips still hold them; e.g. parseTypeI never sets address.
	 */
	public class IdCardInfo {
		public String name;
		public String gender;
		public String genderCode;
		public String nation;
		public String birthDate;

		public String idNumber;

		public String validStart;
		public String validEnd;

		public Bitmap photo;
		public int photoLength;
		
		
		public String serialNumber;
		public String policeCode;
	
		public String address = "";
		public String issuingAuthority = "";
		public int cardType = TYPE_MARK_C;
		public String localName = "";
	
	
		/**
		 * Chooses the layout by cardType: for TYPE_MARK_C it includes the address split into three
		 * lines and the issuing authority, and for any other type it leads with localName and
		 * leaves both out. Both layouts end with the validity range joined by a hyphen.
		 */
		public String formatInfo() {
			String info = "";
			if(cardType == TYPE_MARK_C){
				info += "";
				info += name;
				info += "";
				info += gender;
				info += "";
				info += nation;
				info += "";
				info += birthDate;
				String[] addrs = splitAddressLines(address);
				info += "";
				info += addrs[0];
				info += "";
				info += addrs[1];
				info += "";
				info += addrs[2];
				info += "";
				info += idNumber;
				info += "";
				info += issuingAuthority;
				info += "";
				info += validStart + "-" + validEnd;
			}else{
				info += "";
				info += localName;
				info += "    ";
				info += name;
				info += "";
				info += gender;
				info += "";
				info += nation;
				info += "";
				info += birthDate;
				
				info += "";
				info += idNumber;
				
				info += "";
				info += validStart + "-" + validEnd;
			}
			
			return info;
		}
		
		/**
		 * Loads the front background from assets as a mutable ARGB_8888 copy and draws
		 * issuingAuthority at (125, 156) and the dotted validity range at (125, 182) in 13-pixel
		 * black text. It returns null when opening the asset throws.
		 */
		public Bitmap drawFrontSide(Context context) {
			InputStream is = null;
			Bitmap card = null;
			
			try {
				is = context.getAssets().open("jldz_idcard_bg_front.png");
				card = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				
			}
			
			if (card == null) {
				return null;
			}
			
			Canvas canvas = new Canvas(card);
			Paint paint = new Paint();
			
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			paint.setTextSize(13);
			canvas.drawText(issuingAuthority, 125, 156, paint);
			canvas.drawText(formatDotted(validStart) + "-" + formatDotted(validEnd), 125, 182, paint);
			
			return card;
		}
		
		/**
		 * Draws the photo at (215, 20) over the back background, then the text fields at fixed
		 * positions. photo must be non-null and birthDate must be at least eight digits, since it
		 * is sliced at 0-4, 4-6 and 6-8 and passed to Integer.valueOf.
		 */
		public Bitmap drawBackSide(Context context) {
			InputStream is = null;
			Bitmap bg = null;
			
			try {
				is = context.getAssets().open("jldz_idcard_bg_back.png");
				bg = BitmapFactory.decodeStream(is).copy(Bitmap.Config.ARGB_8888, true);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if (bg == null) {
				return null;
			}
			
			Canvas canvas = new Canvas(bg);
			Paint paint = new Paint();
			
			Bitmap card = photo.copy(Bitmap.Config.ARGB_8888, true);                        
			
			final int pw = card.getWidth();
			final int ph = card.getHeight();
			int pt = 0;
		
			// replace the near-white photo background with the card background
			for (int row = 0; row < ph; row++) {
				for (int col = 0; col < pw; col++) {
					pt = card.getPixel(col, row);
					int r = Color.red(pt);
					int g = Color.green(pt);
					int b = Color.blue(pt);
					// A pixel counts as background when all three channels exceed 245; the
					// background must extend past the photo size plus the 215 and 37 offsets, or
					// getPixel throws.
					if (r>245 && g>245 && b>245) {
						card.setPixel(col, row, bg.getPixel(col+215, row+37));						
					}
				}
			}			
			
			canvas.drawBitmap(card, 215, 20, paint);
			
			paint.setAntiAlias(true);
			paint.setColor(Color.BLACK);
			int textSize = 16;
			// Above 11 characters the 16-pixel size drops by one per character over 10; e.g. 12
			// characters gives 14 and 14 characters gives 12.
			if (this.name.length() > 11) {
				textSize -= (this.name.length() - 10);
			}
	
			paint.setTextSize(textSize);
			canvas.drawText(localName, 62, 28, paint);
	
			canvas.drawText(name, 62, 46, paint);
	
			paint.setTextSize(13);
			canvas.drawText(gender, 62, 70, paint);
	
			canvas.drawText(nation, 146, 70, paint);
			canvas.drawText(this.birthDate.substring(0, 4), 62, 94, paint);
			canvas
					.drawText(String.format("", 
							Integer.valueOf(this.birthDate.substring(4, 6))), 130, 94,
							paint);
			canvas
					.drawText(String.format("", 
							Integer.valueOf(this.birthDate.substring(6, 8))), 172, 94,
							paint);
	
			String[] addrs = splitAddressLines(address);
			canvas.drawText(addrs[0], 62, 118, paint);
			canvas.drawText(addrs[1], 62, 136, paint);
			canvas.drawText(addrs[2], 62, 154, paint);
	
			paint.setTextSize(16);
			paint.setStrokeWidth((float) 1.5);
			canvas.drawText(idNumber, 118, 182, paint);
	
			// The photo copy is already drawn into bg, so it can be released before bg is
			// returned.
			card.recycle();
	
			return bg;
		}

		/**
		 * Inserts dots before the last four and the last two characters and returns strings
		 * shorter than 5 unchanged. Example: 12345678 becomes 1234.56.78.
		 */
		private String formatDotted(String time) {
			if (time.length() < 5)
				return time;
			else {
				int t = time.length();
				return time.substring(0, t - 4) + "."
						+ time.substring(t - 4, t - 2) + "."
						+ time.substring(t - 2, t);
			}
		}

		// splits the address into three lines of about 11 characters without breaking numbers
		private String[] splitAddressLines(String address) {
			address = String.format("", address);

			int start = 0;
			String[] addrs = new String[3];

			// Each of the first two lines needs 11 characters remaining after start, or substring
			// throws.
			addrs[0] = address.substring(start, start + 11);
			start += addrs[0].length();
			// When a line ends in a digit, the digits right after it are pulled onto that line so
			// a number is not split, and the next line starts after them.
			if (Character.isDigit(address.charAt(start - 1))) {
				while (Character.isDigit(address.charAt(start))) {
					addrs[0] += address.charAt(start);
					start++;
				}
			}

			addrs[1] = address.substring(start, start + 11);
			start += addrs[1].length();
			if (Character.isDigit(address.charAt(start - 1))) {
				while (Character.isDigit(address.charAt(start))) {
					addrs[1] += address.charAt(start);
					start++;
				}
			}

			// Everything that is left becomes the third line, so its length has no bound.
			addrs[2] = address.substring(start, start + (address.length() - start));

			return addrs;
		}
	}

}
