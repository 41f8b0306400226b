/*
 * Stand-in for the game-server client's logout request.
 */
package sfs2x.client.requests;

public class LogoutRequest implements IRequest {
}
