/*
 * Thrown by DriverRouter when two equally specific routes both match.
 */
package com.dormebex.iot.flow.sdk.core.internal;

import com.dormebex.iot.flow.sdk.core.EngineException;

public class DriverRouteConflictException extends EngineException
{

}
