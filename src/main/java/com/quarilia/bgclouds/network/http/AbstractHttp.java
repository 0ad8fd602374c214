/*
 * Empty abstract base type that HttpClient extends.
 */
package com.quarilia.bgclouds.network.http;

public abstract class AbstractHttp {
}
