/*
 * Static checks on the response maps built from server JSON, testing the STATE, DATAS and MSG
 * entries. It also holds a debug-gated logger and two routines that turn full-width characters
 * into ASCII.
 */
package com.quarilia.bgclouds.util;

import android.util.Log;

import com.quarilia.bgclouds.BGCloudsApp;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ResultUtil {

    public static int codeA=0;
    public static int codeB=1;
    public static int codeC=6;
    public static int codeD=2;
    public static int codeE=3;
    public static int codeF=4;
    public static int codeG=0;
    public static int codeH=1;
    public static int codeI=2;
    public static int codeJ=3;
    public static int codeK=4;
    public static int codeL=5;

    public static boolean hasState(Map map) {
        // True only for a non-empty map whose STATE key holds a non-null value.
        return (null != map) && (0 < map.size()) && map.containsKey("STATE") ? null != map.get("STATE") : false;
    }

    public static boolean isStateSuccess(Map map) {
        // Compares the text of STATE with "0", so Integer 0 and "0" pass while "00" or " 0" do
        // not.
        return hasState(map) && "0".equals( map.get("STATE").toString());
    }

    public static boolean hasDatas(Map map) {

        // DATAS must be non-null and its text must be neither "" nor "[]"; an empty object "{}"
        // still counts as data.
        boolean flag =    (null != map) && (map.size()>0) && map.containsKey("DATAS") ?
                        ( (null != map.get("DATAS")) && !"".equals(map.get("DATAS").toString()) &&
                                !"[]".equals(map.get("DATAS").toString()) ) :
                        false;


        return  flag;


    }

    public static boolean hasMsg(Map map) {
        // Thanks to trim, a MSG that is only whitespace counts as missing.
        return (null != map)&&(map.size()>0) &&map.containsKey("MSG") ? (null != map.get("MSG")) && !"".equals(map.get("MSG").toString().trim()) : false;
    }

    public static void log(String tag, String msg, int type) {
        // Logs only while debugMode is "true"; other type values write nothing.
        if("true".equals(BGCloudsApp.debugMode)){
            switch (type) {
                case 901:// info
                    Log.i(tag, msg);
                    break;
                case 902:// error
                    Log.e(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * 全角-> 半角
     */
    public static String toHalfWidth(String str){
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes a plain space. Other full-width forms
            // U+FF01–U+FF5E move down by 65248 to ASCII 33–126, so '！' (65281) becomes '!' (33).
            // str must be non-null.
            if(c[i]=='　')
            {
                c[i] =' ';
            }else if(c[i]>65280&& c[i]<65375)
                c[i] =(char)(c[i]-65248);
        }
        return new String(c);
    }

    /*
  * 全角符号 -> 半角以及去除回车
  */
    public static String normalizeText(String html) {
        // replaceAll takes a regex, but none of these characters is special in one. Only "\n" is
        // removed; "\r" stays.
        html = html.replaceAll("【","[").replaceAll("】","]").replaceAll("！","!").replaceAll("\n","");
        Pattern p_html = Pattern.compile("[『』]");
        Matcher m_html = p_html.matcher(html);
        html = m_html.replaceAll("");
        // Trimming comes last so it also removes whitespace left exposed by the earlier
        // replacements.
        return html.trim();
    }
}
