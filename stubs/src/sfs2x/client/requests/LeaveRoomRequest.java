/*
 * Stand-in for the game-server client's request to leave the joined room.
 */
package sfs2x.client.requests;

public class LeaveRoomRequest implements IRequest {
}
