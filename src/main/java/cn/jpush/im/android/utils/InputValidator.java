/*
 * Static checks on user input: message content size, names, byte lengths, an app key digest and
 * media paths. Each returns false on a null or failed input instead of throwing, except
 * isCurrentAppKey, which calls trim on its argument directly. Byte counts come from
 * String.getBytes() with the platform default charset. matchesPattern and isValidName compile
 * their pattern on every call and store it, with its matcher, in the shared static fields.
 */
package cn.jpush.im.android.utils;

import android.text.TextUtils;

import cn.jpush.im.android.SessionConfig;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.internalmodel.InternalMessage;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主要是用来进行对输入框的检查的工具类方法
 */
public final class InputValidator {
    private static final String[] STRINGS;
	/**
	 * Shared by matchesPattern and isValidName, and overwritten on each call to either one.
	 */
	private static Pattern pattern = null;  
    private static Matcher matcher = null;  

    // 解码本类使用的字符串
    static {
        String[] encoded = {"", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 10;
                        break;
                    case 2:
                        key = 74;
                        break;
                    case 3:
                        key = 39;
                        break;
                    default:
                        key = 69;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        STRINGS = decoded;
    }

    public static boolean isMessageSizeValid(Message msg) {
    	if(msg == null) {
    		return false;
    	}
    	// The cast assumes every Message passed in is an InternalMessage.
    	String content = ((InternalMessage)msg).getContentString();
    	// The limit is 4 * 1024 = 4096 bytes, so content of exactly 4096 bytes passes and 4097
    	// bytes fails.
    	if(content.getBytes().length > 4*1024) {
    		return false;
    	}
    	return true;
    }
    
	/**
	 * 检查字符串是否匹配规则
	 * @param s - 所要验证的字符串
	 * @return
	 */
	public static boolean matchesPattern(String s) {
		if(TextUtils.isEmpty(s)) {
			return false;
		}
		// find() succeeds if the pattern matches anywhere in s, not only across the whole string.
		pattern = Pattern.compile(STRINGS[2]);
        matcher = pattern.matcher(s);  
        if(matcher.find()){  
            return true;  
        }else{  
            return false;  
        }  
	}
	
	/**
	 * 检查字符串的字节长度是否在4到128之间
	 * @param str - 所要验证的字符串
	 * @return
	 */
	public static boolean isValidLengthRange(String str) {
		if(TextUtils.isEmpty(str)) {
			return false;
		}
		if(str != null) {
			// Both bounds are inclusive: 4 and 128 bytes pass, while 3 and 129 fail. The result
			// depends on byte count, so a multi-byte character counts more than once.
			if(str.getBytes().length < 4 || str.getBytes().length > 128) {
				return false;
			}
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 用于检测用户名是否有效
	 * @param userName - 所要验证的字符串
	 * @return
	 */
	public static boolean isValidName(String userName) {		
		boolean result = true;
		if(userName != null) {
			boolean lengthError = false, patternFind = false;
			
			//检测长度
			if(userName.getBytes().length > 64) {
				lengthError = true;
			}
			
			// Here a match means rejection: any occurrence of the pattern marks the name invalid.
			pattern = Pattern.compile(STRINGS[3]);  
			matcher = pattern.matcher(userName);  
	        if(matcher.find()){  
	            patternFind = true;  
	        }
	        if(lengthError || patternFind) {
	        	result = false;
	        }
		}else {
			result = false;
		}
		
		return result;
	}

	/**
	 * 长度不能超过250字节
	 * @param str - 所要验证的字符串
	 * @return
	 */
	public static boolean isValidByteLength(String str) {
		if(str != null) {
			// Accepts up to and including 250 bytes, and an empty string passes.
			if(str.getBytes().length < 0 || str.getBytes().length > 250) {
				return false;
			}
			return true;
		}else {
			return false;
		}
	}

	/**
	 * 检查当前传入的AppKey是否己方的Appkey
	 * @param appkey - 所要验证的字符串
	 * @return
	 */
	public static boolean isCurrentAppKey(String appkey) {
		// Only digests are compared; SessionConfig holds the current key as an MD5 value, and the
		// argument is trimmed before hashing.
		String md5 = StringUtils2.md5(appkey.trim());
		String currentKey = SessionConfig.getAppKeyMd5();
		if(currentKey != null && currentKey.equals(md5)) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检查文件的路径是否合法
	 * @param str - 所要验证的字符串
	 * @return
	 */
	public static boolean isValidMediaPath(String str) {
		boolean result = true;
		if (TextUtils.isEmpty(str)) {
			result = false;
		} else if (str.startsWith(STRINGS[0])
				|| str.startsWith(STRINGS[1])) {
			// Beyond the prefix check, splitting on File.separator must give exactly three pieces;
			// for example "a/b/c" gives three, while "a/b/c/d" gives four and fails.
			if (str.split(File.separator).length != 3) {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}
}
