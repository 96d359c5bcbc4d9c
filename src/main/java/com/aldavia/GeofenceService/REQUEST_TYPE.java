package com.aldavia.GeofenceService;

//An enum that describes the actions that an activity can request of a
// location client
enum REQUEST_TYPE
{
	// Request to add geofences
	ADD, REMOVE_LIST
}
