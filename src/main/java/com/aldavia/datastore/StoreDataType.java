/*
 * Keys for lib_StoreData; each constant's name is used as its preferences key, so renaming one
 * loses its stored value.
 */
package com.aldavia.datastore;

public enum StoreDataType {
    _application_first_install,
    _application_version,
    _client_key,
    _os_version,
    _print_sqs_messages,
    _queu_path,
    _database_version,
    _access_token,
    _user_id,
    _background_fetch_interval,
    _customer_attribute,
    _device_id,
    _push_token,
    _push_token_type,
    _permission_GPS,
    _application_unlink_device;
}
