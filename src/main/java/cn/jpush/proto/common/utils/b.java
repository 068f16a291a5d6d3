/*
 * Prints messages to standard output, each prefixed with the string z built in the static block; a
 * and b behave the same.
 */
package cn.jpush.proto.common.utils;

public final class b {
	
	/**
	 * Prefix put before every message printed by both methods.
	 */
	private static final String z;
	
	// 按位置循环异或解密日志前缀
	static {
		char[] content="".toCharArray();
		int keyIndex=0;
		char value=0;
		int flag=content.length;
			do{
				value=content[keyIndex];
				switch(keyIndex%5){
				case 0:
					value^='I';
					break;
				case 1:
					value^='?';
					break;
				case 2:
					value^='\n';
					break;
				case 3:
					value^='~';
					break;
				default:
					value^='?';
					break;}
				content[keyIndex]=(char)value;
				++keyIndex;
			}while(flag>keyIndex);
		z=new String(content).intern();
	}
	
	public static void a(String s){
		System.out.println(new StringBuilder(z).append(s).toString());
	}
	
	public static void b(String s){
		System.out.println(new StringBuilder(z).append(s).toString());
	}
}
