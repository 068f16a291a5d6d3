/*
 * Byte helpers for a big-endian binary format. They write a 4-byte int or a string's raw bytes
 * into an array at a given offset, and encode a string as a 2-byte length followed by its bytes in
 * the charset named by z. They also read such a length-prefixed string back from a ByteBuffer, or
 * take all remaining bytes of a buffer. a(String) and b(ByteBuffer) are counterparts, so the same
 * charset z must be used on both sides.
 */
package cn.jpush.proto.common.utils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public final class a {
	
	/**
	 * Charset name used by the length-prefixed string encoder and decoder.
	 */
	private static final String z;
	
	// 按位置循环异或解密常量字符串
	static {
		char[] content="".toCharArray();
		int keyIndex=0;
		char value=0;
		int flag=content.length;
			do{
				value=content[keyIndex];
				switch(keyIndex%5){
				case 0:
					value^='m';
					break;
				case 1:
					value^='q';
					break;
				case 2:
					value^='{';
					break;
				case 3:
					value^=11;
					break;
				default:
					value^='\'';
					break;}
				content[keyIndex]=(char)value;
				++keyIndex;
			}while(flag>keyIndex);
		z=new String(content).intern();
	}
	
	/**
	 * 向byte[]数组中指定位置写入4字节整数(高位在前)
	 * @param buffer 目标byte数组
	 * @param num 整数
	 * @param offset 写入开始位置角标
	 */
	public static void a(byte[] buffer,int num,int offset){
        // Most significant byte first, e.g. 0x01020304 lands as 01 02 03 04 at offset..offset+3;
        // arraycopy throws if buffer has fewer than offset+4 bytes.
        byte[] ret = new byte[4];
        ret[3] = (byte) (num);
        ret[2] = (byte) (num >>> 8);
        ret[1] = (byte) (num >>> 16);
        ret[0] = (byte) (num >>> 24);
        System.arraycopy(ret, 0, buffer, offset, ret.length);
    }
	
	/**
	 * 向byte[]数组中写入指定位置字符串
	 * @param origin 源byte数组
	 * @param operate 字符串
	 * @param start 写入开始位置角标
	 */
	public static void a(byte[] origin,String operate,int start){
		// getBytes() here uses the platform default charset, not z, so these bytes may differ from
		// what a(String) writes.
		byte[] bs=operate.getBytes();
		System.arraycopy(bs, 0, origin, start, bs.length);
	}
	
	/**
	 * 将字符串编码成带两字节长度前缀的字节数组
	 */
	public static byte[] a(String str){
		byte[] ret=null;
		if(str==null||"".equals(str)){
			// Null and empty both encode as a zero length with no payload.
			ret=new byte[]{0,0};
		}else{
			byte[] input=null;
			try {
				input = str.getBytes(z);
			} catch (UnsupportedEncodingException e) {
			}
			short len=(short)(input.length);
			ret=new byte[len+2];
			// Length prefix is high byte first, e.g. a 5-byte payload gives 00 05.
			System.arraycopy(new byte[]{(byte)(len>>>8),(byte)(len)},0,ret,0,2);
			System.arraycopy(input, 0, ret, 2, len);
		}
		return ret;
	}
	
	
	/**
	 * 获取byte buffer中剩余的字节流数组
	 */
	public static byte[] a(ByteBuffer buffer){
		// get advances the position to the limit, so the buffer is left fully consumed.
		byte[] ret=new byte[buffer.remaining()];
		buffer.get(ret);
		return ret;
	}
	
	/**
	 * 从byte buffer中读取字符串对象
	 */
	public static String b(ByteBuffer data){
		// Reads the 2-byte length written by a(String); ByteBuffer defaults to big-endian, which
		// matches that prefix.
		byte[] part=new byte[data.getShort()];
		data.get(part);
		String ret=null;
		try {
			ret = new String(part,z);
		} catch (UnsupportedEncodingException e) {
		}
		return ret;
	}
	
}
