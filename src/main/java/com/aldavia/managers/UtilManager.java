/*
 * Small helpers: Hashids-based conversions between composite ids, a random token generator,
 * asset-type codes, integer checking and UTC date parsing. Every Hashids conversion builds an
 * encoder with the same salt and minimum length 14, so ids encoded by one method decode in the
 * others; a version id holds three numbers and a root id the first two.
 */
package com.aldavia.managers;

import org.hashids.Hashids;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;

public class UtilManager {

    private static UtilManager _instance= null;

    public static UtilManager getInstance() {

        if (_instance == null) {
            _instance = new UtilManager();
        }

        return _instance;

    }
    /**
     * Decodes the version id and re-encodes only its first two numbers; a version id decoding to
     * [7, 42, 3] gives the root id for [7, 42]. Fewer than two decoded numbers throws
     * ArrayIndexOutOfBoundsException.
     */
    public String GetRootId(String version_id)
    {
        Hashids hashids = new Hashids("HASHIDS_SALT_PLACEHOLDER",14);
        long[] hashIds = hashids.decode(version_id);
        String rootIds = hashids.encode(hashIds[0],hashIds[1]);
        return rootIds;
    }
    /**
     * Builds a string of uppercase letters and digits, 36 choices per character; len 0 yields "".
     */
    public String RndString(int len){
        Random rnd = new Random();
        String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

        StringBuilder sb = new StringBuilder( len );
        for( int i = 0; i < len; i++ )
            sb.append( AB.charAt( rnd.nextInt(AB.length()) ) );
        return sb.toString();
    }
    /**
     * Case-insensitive mapping of asset type names to numeric codes; any unlisted name returns -1.
     */
    public  int getAssetIDForConversion(String asset_type)
    {
        if(asset_type.equalsIgnoreCase("promotion"))
            return 1;
        else if(asset_type.equalsIgnoreCase("survey"))
            return 3;
        else if(asset_type.equalsIgnoreCase("poll"))
            return 4;
        else if(asset_type.equalsIgnoreCase("video"))
            return 54;
        else if(asset_type.equalsIgnoreCase("article"))
            return 50;
        else if(asset_type.equalsIgnoreCase("simple_message"))
            return 51;
        else
            return -1;


    }
    /**
     * Returns the second decoded number, truncated to int.
     */
    public static int getIdFromString(String id)
    {
        Hashids hashids = new Hashids("HASHIDS_SALT_PLACEHOLDER",14);
        return (int)hashids.decode(id)[1];
    }
    public String getVersionIdByInteger(int[] decoded_id)
    {
        Hashids hashids = new Hashids("HASHIDS_SALT_PLACEHOLDER",14);
        String versionIds = hashids.encode(decoded_id[0],decoded_id[1],decoded_id[2]);
        return versionIds;
    }
    /**
     * Reverses GetRootId by appending 1 as the third number, so root [7, 42] becomes the version
     * id for [7, 42, 1].
     */
    public String getVersionIdFromRootId(String rootId)
    {
        Hashids hashids= new Hashids("HASHIDS_SALT_PLACEHOLDER",14);
        long[] hashIds = hashids.decode(rootId);
        String versionId = hashids.encode(hashIds[0], hashIds[1], 1);
        return versionId;
    }
    /**
     * Accepts an optional leading minus followed by digits valid in the radix: "-12" with radix 10
     * and "1f" with radix 16 are true, "-" and "" false. Only the characters are checked, so digit
     * strings beyond int range still pass.
     */
    public boolean isInteger(String input,int radix) {
        if(input.isEmpty()) {
            return false;
        }
        for(int i = 0; i < input.length(); i++) {
            if(i==0 && input.charAt(i) == '-') {
                if(input.length() == 1) return false;
                else continue;
            }
            if(Character.digit(input.charAt(i),radix) < 0) return false;
        }
        return true;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as UTC and returns epoch seconds, or -1 on a parse failure;
     * "1970-01-01 00:01:40" gives 100. The result is cast to int.
     */
    public int secondsForDateString(String dateString)
    {
        SimpleDateFormat simpleDateFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        long sec= 0;
        try {
            Date date = simpleDateFormat.parse(dateString);
            sec = date.getTime()/1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;

        }

        return (int)sec;

    }


}
