/*
 * Stand-in for the game-server client's logout request.
 */
package welvedor.client.requests;

public class LogoutRequest implements IRequest {
}
