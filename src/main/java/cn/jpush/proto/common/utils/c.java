package cn.jpush.proto.common.utils;

public final class c {
	
	/**
	 * 16进制进制的字符串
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
					value^='5';
					break;
				case 1:
					value^='7';
					break;
				case 2:
					value^=' ';
					break;
				case 3:
					value^='\u0001';
					break;
				default:
					value^='l';
					break;}
				content[keyIndex]=(char)value;
				++keyIndex;
			}while(flag>keyIndex);
		z=new String(content).intern();
	}
	
	/**
	 * 将2进制的字节流转换为16进制的字符串描述
	 */
	public static String a(byte[] bs){
		if(bs==null) return "";
		StringBuffer bf=new StringBuffer(bs.length*2);
		byte val=0;
		for (int i = 0; i < bs.length; i++) {
			val=bs[i];
			bf.append(z.charAt((val>>4)&0x0f)).append(z.charAt(val&0x0f));
			bf.append((char)0x20);
		}
		return bf.toString();
	}
}
