/*
 * Helpers for building the string that gets signed. paraFilter removes empty values and the sign
 * and sign_type parameters, and can URL-decode what is left. createLinkString joins key=value
 * pairs with "&", optionally filtering, sorting and URL-encoding them first. getUrlResName pulls
 * the last path segment from a URL. Encoding and decoding use UTF-8 and return null for null or
 * empty input.
 */
package com.plugin.gnpub.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *请求,响应数据 签名工具类
 */
public class SignUtils {
	
	private static final Pattern urlPattern=Pattern.compile("^.+/+([^/]+)$");
	
	/**
	 * 获得url资源的名称（去除路径，文件名）
	 */
	public static String getUrlResName(String url){
		if(url==null)return null;
		
		String result=null;
		Matcher matcher=urlPattern.matcher(url);
		if(matcher.find()){
			result=matcher.group(1);
		}
		return result;
	}
	
	/** 
     * 除去数组中的空值和签名参数
     * @param sArray 签名参数组
     * @return 去掉空值与签名参数后的新签名参数组
     */
    public static Map<String, String> paraFilter(Map<String,String> sArray,boolean isUrlDecode) {

        // A new HashMap is always returned and the input is not changed. Its iteration order is
        // unspecified, so callers that need a stable string must sort the keys.
        Map<String, String> result = new HashMap<String,String>();

        if (sArray == null || sArray.size() <= 0) {
            return result;
        }

        for (String key : sArray.keySet()) {
            String value = sArray.get(key);
            // Both sign keys are matched case-insensitively, so "SIGN" is dropped too.
            if (value == null || value.equals("") || key.equalsIgnoreCase("sign") || key.equalsIgnoreCase("sign_type")) {
                continue;
            }
            if(isUrlDecode){//url解码
            	result.put(key, getDecodeStr(value));
            }else{
            	result.put(key, value);
            }
        }

        return result;
    }
    
    public static String getDecodeStr(String value){
    	// Empty input gives null rather than "".
    	if(value==null || value.length()==0)return null;
    	
    	try {
			// Malformed escapes such as "%zz" make URLDecoder throw IllegalArgumentException,
			// which is not caught here.
			value=URLDecoder.decode(value,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return value;
    }

    public static String getEncodeStr(String value){
    	if(value==null || value.length()==0)return null;
    	
    	try {
    		// URLEncoder turns spaces into "+" rather than "%20".
    		value=URLEncoder.encode(value,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return value;
    }
    
    /** 
     * 把map数组里面的数据取出，拼接成字符串
     * 
     * @param params 需要签名的参数
     * @param isSort 是否需要自然排序
     * @param isUrlFilter 参数是否需要过滤空值和签名参数
     * @param isUrlEncode 参数是否需要url编码
     * @return 拼接后的字符串
     */
    public static String createLinkString(Map<String, String> params,boolean isSort, boolean isUrlFilter,boolean isUrlEncode) {
    	if(isUrlFilter){
    		 params = paraFilter(params,false);
    	}
    	List<String> keys = new ArrayList<String>(params.keySet());
    	if(isSort){
    		// Keys are sorted in natural String order, so uppercase keys come before lowercase.
    		// With filtering and sorting, {b=2, a=1, sign=x} becomes "a=1&b=2".
    		Collections.sort(keys);
    	}
    	StringBuilder preStr = new StringBuilder();
        int keysSize=keys.size();
        for (int i = 0; i < keysSize; i++) {
        	String key=keys.get(i);
            String value = params.get(key);
            preStr.append(key);
            preStr.append("=");
            if(isUrlEncode){
            	value=getEncodeStr(value);
            	// getEncodeStr returns null for an empty value, so it is written as "key=".
            	preStr.append(value==null?"":value);
            }else{
            	preStr.append(value==null?"":value);
            }
            // No "&" is added after the last pair, and an empty map gives "".
            if (i < keysSize - 1) {
            	preStr.append("&");
            }
        }
        return preStr.toString();
    }
    
}
