/*
 * Stand-in for the Mobile Ads initialisation status, which no registry serves here.
 */
package v3;

public class b_2 {
}
