/*
 * Stand-in for the game-server client's request: what a client would send to the game server.
 */
package sfs2x.client.requests;

public interface IRequest {
}
