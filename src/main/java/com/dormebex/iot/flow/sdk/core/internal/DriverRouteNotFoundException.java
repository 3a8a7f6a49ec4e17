/*
 * Thrown by DriverRouter when no route for the message's direction matches.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.core.EngineException;

public class DriverRouteNotFoundException extends EngineException
{

}
