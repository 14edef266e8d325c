/*
 * Declares a searcher interface that extends IContext and adds no members.
 */
package com.sydavex.third_lbs.search

import com.sydavex.util.IContext

interface ISearcher : IContext {

}
