/*
 * Empty type whose only role is to pick SwitchProjectAction's package-visible constructor.
 */
package talvatra;

class SwitchMarker
{
}
