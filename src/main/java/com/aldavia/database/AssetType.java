/*
 * Plain record of one asset: update time, version id, data text and four integer flags.
 */
package com.aldavia.database;

public class AssetType {

	public long updated_at;
    public String version_id;
    public String data;
    public int _public;
    public int _favorite;
    public int _game_played;
    public int _global_used;
    
    public AssetType(){
    	
    }
}
