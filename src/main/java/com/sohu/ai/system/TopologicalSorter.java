/*
 * Orders the vertices of a directed graph given as adjacency lists so that every edge points
 * forward. It does this by repeatedly taking, from a FIFO queue, the vertices whose in-degree has
 * dropped to zero. Vertices on a cycle never reach zero, so for a cyclic graph the list is shorter
 * than the vertex count.
 */
package com.sohu.ai.system;

import java.util.LinkedList;
import java.util.List;

public class TopologicalSorter 
{
   public static List<Integer> topologicalSort(Graph graph)
   {
      List<Integer> tsortList = new LinkedList<>();
      // 创建一个一维数组，存储各个顶点的先辈的数目（入度）
      int[] preds = new int[graph.getSize()];
      // 遍历邻接链表，得到所有顶点的入度
      for (int i = 0 ; i < graph.getSize(); i ++)
      {
         for (int j = 0 ; j < graph.getVerticesBuckets()[i].size() ; j ++)
         {
            preds[graph.getVerticesBuckets()[i].get(j)] ++;
         }
      }
      
      LinkedList<Integer> queue = new LinkedList<>();
      //遍历graph.getSize()次所有顶点
      for (int i = 0 ; i < graph.getSize() ; i ++)
      {
         //把所以入度为0的顶点加入到LinkedList中
         if (preds[i] == 0)
         {
            queue.add(i);
         }
      }
      //队列不空则循环
      while (!queue.isEmpty())
      {
         int id = queue.remove();
         tsortList.add(id);
         for (int j = 0 ; j < graph.getVerticesBuckets()[id].size() ; j ++)
         {
            int neighbor = graph.getVerticesBuckets()[id].get(j);
            // Edges 0->1, 0->2 and 1->2 give in-degrees 0, 1 and 2; taking 0 frees 1, taking 1
            // frees 2, and the result is 0, 1, 2.
            preds[neighbor] --;
            if (preds[neighbor] == 0)
            {
               queue.add(neighbor);
            }
         }
      }
      
      return tsortList;
   }
   
}
