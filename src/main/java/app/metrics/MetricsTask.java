/*
 * Serves one of three uses chosen by the constructor and reuses the same untyped fields, so each
 * method's casts hold only for the matching constructor. With kind 2 it is a completion holder:
 * lock guards completed, analysisSession holds the result, dispatcher holds the failure, and
 * metricsId holds a ListenerQueue that is flushed on completion. With other kinds, addMetric
 * batches MetaInfo entries into a Report kept in the MetricsStore held in lock. The five-argument
 * constructor only records paths, with defaults.
 */
package app.metrics;

import app.errors.TaskCompletionConflictException;

import java.util.concurrent.Executor;

import com.google.android.gms.common.internal.Preconditions;

import app.listeners.ListenerQueue;

import app.monitor.CrashUtil;
import app.monitor.MetricsStore;
import app.monitor.ReportParams;

import app.ocr.ReportFactory;

import com.google.android.gms.tasks.TaskExecutors;
import app.tasks.TaskListener;
import app.tasks.TimerTask;

import app.monitor.meta.MetaInfo;

import app.report.Report;
import app.report.ReportState;

import app.sending.ReportSender;

import com.google.android.gms.tasks.RuntimeExecutionException;

import app.faults.TaskFailureException;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MetricsTask {
   public final Object lock;
   public boolean completed;
   public Object metricsId;
   public Object analysisSession;
   public Serializable dispatcher;

   /**
    * Kind 2 leaves completed false and the result and failure null; any other kind starts with
    * completed true, which makes addMetric send full batches.
    */
   public MetricsTask(int kind) {
      switch (kind) {
         case 2:
            this.lock = new Object();
            this.metricsId = new ListenerQueue(4);
            return;
         default:
            this.lock = new MetricsStore(9);
            this.completed = true;
            this.metricsId = null;
            this.analysisSession = null;
            this.dispatcher = null;
            return;
      }
   }

   public MetricsTask(String libraryName, boolean completed, String assetsPath, String dataPath, String snapshotPath) {
      // A null library, assets or data path falls back to a default; snapshotPath is kept even
      // when it is null.
      this.lock = libraryName == null ? "libapp.so" : libraryName;
      this.metricsId = assetsPath == null ? "flutter_assets" : assetsPath;
      this.dispatcher = snapshotPath;
      this.analysisSession = dataPath == null ? "" : dataPath;
      this.completed = completed;
   }

   /**
    * The listener is tied to the main-thread executor; if the task is already complete the queue
    * is flushed at once, and otherwise it waits for cancel or setFailure.
    */
   public void addListener(TaskListener listener) {
      Executor executor = TaskExecutors.MAIN_THREAD;
      TimerTask entry = new TimerTask(executor, listener);
      ((ListenerQueue) this.metricsId).add(entry);
      this.notifyIfCompleted();
   }

   /**
    * Synchronized on this rather than on lock. A metric with the same name as the previous one is
    * merged into it and replaces the last array element, while any other name is appended as a new
    * entry. The Report is built once per batch around {"metrics": array}.
    */
   public synchronized void addMetric(MetaInfo metric, String state) throws JSONException {
      if (this.analysisSession == null) {
         this.metricsId = metric;
         JSONArray array = new JSONArray();
         this.analysisSession = array;
         array.put(((MetaInfo) this.metricsId).toJson());
      } else {
         MetaInfo last = (MetaInfo) this.metricsId;
         if (last != null && TextUtils.equals(metric.name, last.name)) {
            ((MetaInfo) this.metricsId).merge(metric);
            JSONArray array = (JSONArray) this.analysisSession;
            array.put(array.length() - 1, ((MetaInfo) this.metricsId).toJson());
         } else {
            this.metricsId = metric;
            ((JSONArray) this.analysisSession).put(metric.toJson());
         }
      }

      if (this.dispatcher == null) {
         JSONObject object = new JSONObject();
         object.put("metrics", this.analysisSession);
         this.dispatcher = ReportFactory.create(ReportParams.fromContext(CrashUtil.getContext()), ReportParams.type, object);
      }

      // With completed true, the batch is stored while it has fewer than 100 entries and state is
      // not "background". Otherwise it is removed from the store, given status 2, sent, and the
      // batch is reset, so the 100th metric triggers the send.
      if (this.completed) {
         if (((JSONArray) this.analysisSession).length() < 100 && !"background".equals(state)) {
            ((MetricsStore) this.lock).put((Report) this.dispatcher);
            return;
         }

         Report report = (Report) this.dispatcher;
         MetricsStore.remove(report);
         ReportState reportState = ((Report) this.dispatcher).state;
         reportState.status = 2;
         ReportSender.INSTANCE.send((Report) this.dispatcher, null);
         this.metricsId = null;
         this.analysisSession = null;
         this.dispatcher = null;
         return;
      }

      ((MetricsStore) this.lock).put((Report) this.dispatcher);
      // With completed false, the batch has just been stored; at 100 entries it is reset without
      // being sent.
      if (((JSONArray) this.analysisSession).length() >= 100) {
         this.metricsId = null;
         this.analysisSession = null;
         this.dispatcher = null;
      }
   }

   /**
    * Throws IllegalStateException before completion and a RuntimeExecutionException wrapping any
    * stored failure; after cancel the result is null.
    */
   public Object getResult() {
      Object result;
      synchronized (this.lock) {
         Preconditions.checkState(this.completed, "Task is not yet complete");
         Exception failure = (Exception) this.dispatcher;
         if (failure != null) {
            throw new RuntimeExecutionException(failure);
         }
         result = this.analysisSession;
      }
      return result;
   }

   public boolean isSuccessful() {
      synchronized (this.lock) {
         boolean done = this.completed;
         boolean successful = false;
         // A cancelled task also counts as successful, because cancel sets no failure.
         if (done && this.dispatcher == null) {
            successful = true;
         }
         return successful;
      }
   }

   /**
    * Throws if the task is already completed, so a task completes only once; listeners are flushed
    * after the lock is released.
    */
   public void cancel() {
      synchronized (this.lock) {
         this.checkCompleted();
         this.completed = true;
         this.analysisSession = null;
      }
      ((ListenerQueue) this.metricsId).flush(this);
   }

   /**
    * Follows the same single-completion rule as cancel; the stored failure makes isSuccessful
    * false and makes getResult throw.
    */
   public void setFailure(TaskFailureException failure) {
      synchronized (this.lock) {
         this.checkCompleted();
         this.completed = true;
         this.dispatcher = failure;
      }
      ((ListenerQueue) this.metricsId).flush(this);
   }

   /**
    * When the task is already completed, throws TaskCompletionConflictException with a message
    * naming the earlier outcome, such as "Complete with: failure" or "Complete with: result null".
    */
   public void checkCompleted() {
      if (this.completed) {
         boolean done;
         synchronized (this.lock) {
            done = this.completed;
         }

         IllegalStateException error;
         if (done) {
            Exception failure;
            synchronized (this.lock) {
               failure = (Exception) this.dispatcher;
            }
            String detail = failure == null ? this.isSuccessful() ? "result ".concat(String.valueOf(this.getResult())) : "unknown issue" : "failure";
            error = new TaskCompletionConflictException("Complete with: ".concat(detail), failure);
         } else {
            error = new IllegalStateException("DuplicateTaskCompletionException can only be created from completed Task.");
         }

         throw error;
      }
   }

   public void notifyIfCompleted() {
      synchronized (this.lock) {
         if (!this.completed) {
            return;
         }
      }
      ((ListenerQueue) this.metricsId).flush(this);
   }
}
