/*
 * Stand-in for the game-server data types: the types the app's code reads from SFS objects and
 * arrays.
 */
package com.smartfoxserver.v2.entities.data;

/**
 * The real enum has many more types, such as BOOL, INT and DOUBLE.
 */
public enum SFSDataType {
    LONG, UTF_STRING, BYTE_ARRAY, SFS_ARRAY, SFS_OBJECT, CLASS
}
