/*
 * STAND-IN for the native book library hlcwam.so, which cannot be had.
 *
 * It implements, in C with JNI, the natives that the Java callers use (see hlcwam-standin.md,
 * section 11.1) on the project's own book format, described in README.md beside this file:
 * opening and reading books, topics by number, id and reference, search with hit masks, the shelf
 * calls, and a copy-only picture "conversion" for books that carry GIF images.
 * It is not the original library and reads none of its books.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <dirent.h>
#include <strings.h>

typedef struct {
  jchar *s;
  int n;
} line_t;

typedef struct {
  char *path;
  time_t mtime;
  off_t size;
  line_t *lines;
  int nlines;
  int ninfo;       /* leading KEY=value lines */
  int ctl_end;     /* the control block is [ninfo, ctl_end) */
  int *topic;      /* topic i (1-based) starts at line topic[i-1] */
  int ntopics;
} book_t;

/* the current book and its line cursor */
static book_t cur;
static int is_open = 0;
static int cur_topic = 0;
static int pos = 0, end = 0, last = -1;

#define MAXRESULTS 32
typedef struct {
  jlong token;
  char *path;
  int opt, focus;
  line_t *words;
  int nwords;
  int *topics;
  int ntopics;
  int next;
} result_t;

static result_t results[MAXRESULTS];
static jlong last_token = 0;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

/* ---------------------------------------------------------------- text helpers */

static int is_word_char(jchar c) {
  return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') ||
         (c >= 0xC0 && c != 0xD7 && c != 0xF7);
}

static jchar fold(jchar c) {
  if ((c >= 'A' && c <= 'Z') || (c >= 0xC0 && c <= 0xDE && c != 0xD7))
    return c + 32;
  return c;
}

/* decodes n bytes of UTF-8 into UTF-16; returns the number of code units */
static int utf8_to_utf16(const unsigned char *p, int n, jchar *out) {
  int i = 0, k = 0;
  while (i < n) {
    unsigned c = p[i];
    unsigned cp;
    int len;
    if (c < 0x80) { cp = c; len = 1; }
    else if ((c & 0xE0) == 0xC0 && i + 1 < n) { cp = ((c & 0x1F) << 6) | (p[i + 1] & 0x3F); len = 2; }
    else if ((c & 0xF0) == 0xE0 && i + 2 < n) {
      cp = ((c & 0x0F) << 12) | ((p[i + 1] & 0x3F) << 6) | (p[i + 2] & 0x3F); len = 3;
    } else if ((c & 0xF8) == 0xF0 && i + 3 < n) {
      cp = ((c & 0x07) << 18) | ((p[i + 1] & 0x3F) << 12) | ((p[i + 2] & 0x3F) << 6) | (p[i + 3] & 0x3F);
      len = 4;
    } else { cp = c; len = 1; } /* not UTF-8: take the byte as Latin-1 */
    if (cp >= 0x10000) {
      cp -= 0x10000;
      out[k++] = (jchar)(0xD800 + (cp >> 10));
      out[k++] = (jchar)(0xDC00 + (cp & 0x3FF));
    } else
      out[k++] = (jchar)cp;
    i += len;
  }
  return k;
}

/* the line starts with the ASCII text s at index at */
static int starts_at(const line_t *l, int at, const char *s) {
  int m = (int)strlen(s);
  if (l->n < at + m)
    return 0;
  for (int i = 0; i < m; i++)
    if (l->s[at + i] != (jchar)s[i])
      return 0;
  return 1;
}

/* compares the line's text from index at, blanks trimmed, with a Java string, ignoring case */
static int trimmed_equals(const line_t *l, int at, const jchar *s, int n) {
  int a = at, b = l->n;
  while (a < b && l->s[a] == ' ') a++;
  while (b > a && l->s[b - 1] == ' ') b--;
  while (n > 0 && *s == ' ') { s++; n--; }
  while (n > 0 && s[n - 1] == ' ') n--;
  if (b - a != n)
    return 0;
  for (int i = 0; i < n; i++)
    if (fold(l->s[a + i]) != fold(s[i]))
      return 0;
  return 1;
}

/* ---------------------------------------------------------------- books */

static void free_book(book_t *b) {
  for (int i = 0; i < b->nlines; i++)
    free(b->lines[i].s);
  free(b->lines);
  free(b->topic);
  free(b->path);
  memset(b, 0, sizeof(*b));
}

/* loads a book in the stand-in format: 0 on success, 1 for a missing file, 2 for another file */
static int load_book(book_t *b, const char *path) {
  struct stat st;
  if (stat(path, &st) != 0 || !S_ISREG(st.st_mode))
    return 1;
  if (b->path && strcmp(b->path, path) == 0 && b->mtime == st.st_mtime && b->size == st.st_size)
    return 0;
  free_book(b);
  FILE *f = fopen(path, "rb");
  if (!f)
    return 1;
  unsigned char *data = malloc(st.st_size + 1);
  size_t got = fread(data, 1, st.st_size, f);
  fclose(f);
  if (got < 18 || data[0] != 0 || data[1] != 0 || memcmp(data + 2, "HLCBOOK", 7) != 0) {
    free(data);
    return 2;
  }
  size_t textEnd = 18;
  while (textEnd < got && data[textEnd] != 0)
    textEnd++;

  int cap = 64;
  b->lines = malloc(cap * sizeof(line_t));
  size_t start = 18;
  while (start < textEnd) {
    size_t e = start;
    while (e < textEnd && data[e] != '\n')
      e++;
    if (b->nlines == cap) {
      cap *= 2;
      b->lines = realloc(b->lines, cap * sizeof(line_t));
    }
    line_t *l = &b->lines[b->nlines++];
    l->s = malloc((e - start + 1) * sizeof(jchar));
    l->n = utf8_to_utf16(data + start, (int)(e - start), l->s);
    start = e + 1;
  }
  free(data);

  while (b->ninfo < b->nlines && b->lines[b->ninfo].n > 0 && b->lines[b->ninfo].s[0] != ' ')
    b->ninfo++;
  b->topic = malloc((b->nlines + 1) * sizeof(int));
  b->ctl_end = b->nlines;
  for (int i = b->ninfo; i < b->nlines; i++)
    if (starts_at(&b->lines[i], 0, " CTOPICN")) {
      if (b->ntopics == 0)
        b->ctl_end = i;
      b->topic[b->ntopics++] = i;
    }
  b->path = strdup(path);
  b->mtime = st.st_mtime;
  b->size = st.st_size;
  return 0;
}

static int topic_end(const book_t *b, int n) {
  return n < b->ntopics ? b->topic[n] : b->nlines;
}

/* makes topic n (1-based) current, with the cursor at its first line */
static void set_topic(int n) {
  cur_topic = n;
  pos = cur.topic[n - 1];
  end = topic_end(&cur, n);
}

static void set_none(void) {
  cur_topic = 0;
  pos = end = 0;
}

/* the value of KEY=value among the book's information lines, as a new Java string ("" if none) */
static jstring info_value(JNIEnv *env, const book_t *b, const char *key) {
  int k = (int)strlen(key);
  for (int i = 0; i < b->ninfo; i++) {
    const line_t *l = &b->lines[i];
    if (starts_at(l, 0, key) && l->n > k && l->s[k] == '=')
      return (*env)->NewString(env, l->s + k + 1, l->n - k - 1);
  }
  return (*env)->NewString(env, (const jchar *)"", 0);
}

/* ---------------------------------------------------------------- search */

/* splits a query into words at blanks and operator characters */
static int split_query(const jchar *q, int n, line_t **words) {
  int count = 0;
  *words = malloc((n / 2 + 1) * sizeof(line_t));
  int i = 0;
  while (i < n) {
    while (i < n && (q[i] == ' ' || (q[i] < 128 && strchr("&|!'(),=?", q[i]))))
      i++;
    int s = i;
    while (i < n && !(q[i] == ' ' || (q[i] < 128 && strchr("&|!'(),=?", q[i]))))
      i++;
    if (i > s) {
      line_t *w = &(*words)[count++];
      w->n = i - s;
      w->s = malloc(w->n * sizeof(jchar));
      memcpy(w->s, q + s, w->n * sizeof(jchar));
    }
  }
  return count;
}

/*
 * Finds the matches of word w in the line from index from. opt 1: the same word, same case;
 * 2: the same word, any case; 3: any word that begins with w, any case. Marks matched characters
 * in mask (when not NULL) and returns the number of matches.
 */
static int match_word(const line_t *l, int from, const line_t *w, int opt, char *mask) {
  int count = 0;
  for (int i = from; i + w->n <= l->n; i++) {
    if (i > from && is_word_char(l->s[i - 1]))
      continue;
    int k = 0;
    while (k < w->n && (opt == 1 ? l->s[i + k] == w->s[k] : fold(l->s[i + k]) == fold(w->s[k])))
      k++;
    if (k < w->n)
      continue;
    int e = i + w->n;
    if (opt == 3)
      while (e < l->n && is_word_char(l->s[e]))
        e++;
    else if (e < l->n && is_word_char(l->s[e]))
      continue;
    count++;
    if (mask)
      memset(mask + i, '1', e - i);
    i = e - 1;
  }
  return count;
}

/* where a line's searchable text starts for the focus bits, or -1 */
static int search_from(const line_t *l, int focus) {
  if ((focus & 8) && l->n >= 3 && l->s[1] == ' ')
    return 2;
  if ((focus & 4) && starts_at(l, 1, "ST"))
    return 3;
  if ((focus & 2) && starts_at(l, 1, "CITERM"))
    return 8;
  return -1;
}

/* the number of matches in topic n when every word occurs, else 0 */
static int topic_score(const book_t *b, int n, const line_t *words, int nwords, int opt, int focus) {
  int score = 0;
  for (int w = 0; w < nwords; w++) {
    int found = 0;
    for (int i = b->topic[n - 1]; i < topic_end(b, n); i++) {
      int from = search_from(&b->lines[i], focus);
      if (from >= 0)
        found += match_word(&b->lines[i], from, &words[w], opt, NULL);
    }
    if (found == 0)
      return 0;
    score += found;
  }
  return score;
}

/* fills r->topics with the hit topics, by descending score (resultopt 0) or in book order */
static void run_search(const book_t *b, result_t *r, int resultopt) {
  int *score = malloc((b->ntopics + 1) * sizeof(int));
  r->topics = malloc((b->ntopics + 1) * sizeof(int));
  r->ntopics = 0;
  for (int n = 1; n <= b->ntopics; n++) {
    score[n] = r->nwords ? topic_score(b, n, r->words, r->nwords, r->opt, r->focus) : 0;
    if (score[n] > 0) {
      int k = r->ntopics++;
      while (resultopt == 0 && k > 0 && score[r->topics[k - 1]] < score[n]) {
        r->topics[k] = r->topics[k - 1];
        k--;
      }
      r->topics[k] = n;
    }
  }
  free(score);
}

static void free_result(result_t *r) {
  for (int i = 0; i < r->nwords; i++)
    free(r->words[i].s);
  free(r->words);
  free(r->topics);
  free(r->path);
  memset(r, 0, sizeof(*r));
}

static result_t *find_result(jlong token) {
  for (int i = 0; i < MAXRESULTS; i++)
    if (results[i].token == token && token != 0)
      return &results[i];
  return NULL;
}

/* ---------------------------------------------------------------- hlcjbook */

JNIEXPORT jshort JNICALL Java_hlcjbook_Wrap_1Scm_1Sopen(JNIEnv *env, jobject self, jshort a, jshort cp,
                                                         jstring mask, jshort d, jlong stoken) {
  return 0;
}

JNIEXPORT jshort JNICALL Java_hlcjbook_Wrap_1Scm_1Bopen(JNIEnv *env, jobject self, jlong stoken,
                                                         jstring bookname, jlong booktoken) {
  const char *path = (*env)->GetStringUTFChars(env, bookname, NULL);
  pthread_mutex_lock(&lock);
  int rc = load_book(&cur, path);
  is_open = (rc == 0);
  if (is_open) {
    cur_topic = 0;
    pos = cur.ninfo;
    end = cur.ctl_end;
  } else {
    free_book(&cur);
    set_none();
  }
  last = -1;
  pthread_mutex_unlock(&lock);
  (*env)->ReleaseStringUTFChars(env, bookname, path);
  return (jshort)rc;
}

JNIEXPORT jlong JNICALL Java_hlcjbook_Wrap_1Scm_1Binfo(JNIEnv *env, jobject self, jlong booktoken) {
  static const char *keys[] = {"TITLE", "STITLE", "DOCNUM", "BUILDDATE", "DATE", "VERSION",
                               "AUTHOR", "COPYRIGHT", "SECURITY", "LANGUAGE"};
  static const char *fields[] = {"jTitle", "jStitle", "jDocnum", "jBuildDate", "jDate", "jVersion",
                                 "jAuthor", "jCopyright", "jSecurity", "jLanguage"};
  jclass cls = (*env)->GetObjectClass(env, self);
  pthread_mutex_lock(&lock);
  if (is_open)
    for (int i = 0; i < 10; i++) {
      jfieldID f = (*env)->GetStaticFieldID(env, cls, fields[i], "Ljava/lang/String;");
      jstring v = info_value(env, &cur, keys[i]);
      (*env)->SetStaticObjectField(env, cls, f, v);
      (*env)->DeleteLocalRef(env, v);
    }
  pthread_mutex_unlock(&lock);
  return is_open ? 0 : 1;
}

JNIEXPORT jshort JNICALL Java_hlcjbook_Wrap_1Scm_1Close(JNIEnv *env, jobject self, jlong booktoken) {
  pthread_mutex_lock(&lock);
  is_open = 0;
  set_none();
  last = -1;
  pthread_mutex_unlock(&lock);
  return 0;
}

JNIEXPORT jint JNICALL Java_hlcjbook_Wrap_1Scm_1Sclose(JNIEnv *env, jobject self, jlong stoken) {
  return 0;
}

JNIEXPORT jshort JNICALL Java_hlcjbook_Wrap_1Scm_1Qrytopic(JNIEnv *env, jobject self, jlong booktoken) {
  return (jshort)cur_topic;
}

JNIEXPORT jint JNICALL Java_hlcjbook_Wrap_1Scm_1Search(JNIEnv *env, jobject self, jlong stoken,
                                                        jlong booktoken, jstring query, jchar opt,
                                                        jchar focus, jshort resultopt, jlong searchtoken) {
  jclass cls = (*env)->GetObjectClass(env, self);
  const jchar *q = (*env)->GetStringChars(env, query, NULL);
  int qn = (*env)->GetStringLength(env, query);
  int hits = 0;
  jlong token;
  pthread_mutex_lock(&lock);
  result_t *r = NULL;
  if (is_open) {
    /* a new search on the same book replaces the old one; otherwise the oldest slot goes */
    for (int i = 0; i < MAXRESULTS && !r; i++)
      if (results[i].path && strcmp(results[i].path, cur.path) == 0)
        r = &results[i];
    for (int i = 0; i < MAXRESULTS && !r; i++)
      if (results[i].token == 0)
        r = &results[i];
    if (!r)
      for (int i = 0; i < MAXRESULTS; i++)
        if (!r || results[i].token < r->token)
          r = &results[i];
    free_result(r);
    r->token = ++last_token;
    r->path = strdup(cur.path);
    r->opt = opt >= 1 && opt <= 3 ? opt : 3;
    r->focus = focus;
    r->nwords = split_query(q, qn, &r->words);
    run_search(&cur, r, resultopt);
    hits = r->ntopics;
  }
  token = r ? r->token : 0;
  pthread_mutex_unlock(&lock);
  (*env)->ReleaseStringChars(env, query, q);
  if (r) {
    jfieldID f = (*env)->GetStaticFieldID(env, cls, "searchtoken", "J");
    (*env)->SetStaticLongField(env, cls, f, token);
  }
  return hits;
}

JNIEXPORT jint JNICALL Java_hlcjbook_Wrap_1Scm_1Nxtht(JNIEnv *env, jobject self, jlong booktoken,
                                                       jlong searchtoken, jshort hit) {
  int rc = 1;
  pthread_mutex_lock(&lock);
  result_t *r = find_result(searchtoken);
  set_none();
  if (is_open && r && strcmp(r->path, cur.path) == 0 && r->next < r->ntopics) {
    set_topic(r->topics[r->next++]);
    rc = 0;
  }
  pthread_mutex_unlock(&lock);
  return rc;
}

JNIEXPORT jshort JNICALL Java_hlcjbook_Wrap_1Scm_1Reflink(JNIEnv *env, jobject self, jlong stoken,
                                                           jlong booktoken, jstring link) {
  const jchar *ref = (*env)->GetStringChars(env, link, NULL);
  int rn = (*env)->GetStringLength(env, link);
  int rc = 1;
  pthread_mutex_lock(&lock);
  set_none();
  for (int n = 1; is_open && rc && n <= cur.ntopics; n++)
    for (int i = cur.topic[n - 1]; rc && i < topic_end(&cur, n); i++)
      if (starts_at(&cur.lines[i], 1, "SR") && trimmed_equals(&cur.lines[i], 3, ref, rn)) {
        set_topic(n);
        rc = 0;
      }
  pthread_mutex_unlock(&lock);
  (*env)->ReleaseStringChars(env, link, ref);
  return (jshort)rc;
}

/* ---------------------------------------------------------------- hlcjtopic */

JNIEXPORT jshort JNICALL Java_hlcjtopic_Wrap_1Scm_1Loctopic(JNIEnv *env, jobject self, jlong book,
                                                             jshort n) {
  int rc = 1;
  pthread_mutex_lock(&lock);
  if (is_open && n >= 1 && n <= cur.ntopics) {
    set_topic(n);
    rc = 0;
  } else
    pos = end = 0;
  pthread_mutex_unlock(&lock);
  return (jshort)rc;
}

JNIEXPORT jint JNICALL Java_hlcjtopic_Wrap_1Scm_1Settpcid(JNIEnv *env, jobject self, jlong book,
                                                           jstring id) {
  const jchar *s = (*env)->GetStringChars(env, id, NULL);
  int sn = (*env)->GetStringLength(env, id);
  int rc = 1;
  pthread_mutex_lock(&lock);
  set_none();
  for (int n = 1; is_open && rc && n <= cur.ntopics; n++)
    for (int i = cur.topic[n - 1]; i < topic_end(&cur, n); i++)
      if (starts_at(&cur.lines[i], 1, "SH")) {
        if (trimmed_equals(&cur.lines[i], 3, s, sn)) {
          set_topic(n);
          rc = 0;
        }
        break;
      }
  pthread_mutex_unlock(&lock);
  (*env)->ReleaseStringChars(env, id, s);
  return rc;
}

JNIEXPORT jshort JNICALL Java_hlcjtopic_Wrap_1Scm_1Xout_1Getln(JNIEnv *env, jobject self, jlong book,
                                                                jlong line, jshort wrap) {
  jclass cls = (*env)->GetObjectClass(env, self);
  jfieldID f = (*env)->GetStaticFieldID(env, cls, "BookLine", "Ljava/lang/String;");
  jstring s;
  int rc;
  pthread_mutex_lock(&lock);
  if (is_open && pos < end) {
    last = pos++;
    s = (*env)->NewString(env, cur.lines[last].s, cur.lines[last].n);
    rc = 0;
  } else {
    last = -1;
    s = (*env)->NewString(env, (const jchar *)"", 0);
    rc = 1;
  }
  pthread_mutex_unlock(&lock);
  (*env)->SetStaticObjectField(env, cls, f, s);
  (*env)->DeleteLocalRef(env, s);
  return (jshort)rc;
}

JNIEXPORT jshort JNICALL Java_hlcjtopic_Wrap_1Scm_1Htmsk(JNIEnv *env, jobject self, jlong book,
                                                          jlong token) {
  int rc = 1;
  char *mask = NULL;
  int n = 0;
  pthread_mutex_lock(&lock);
  result_t *r = find_result(token);
  if (is_open && r && last >= 0 && cur_topic > 0 && strcmp(r->path, cur.path) == 0) {
    int hit = 0;
    for (int i = 0; i < r->ntopics; i++)
      hit |= r->topics[i] == cur_topic;
    const line_t *l = &cur.lines[last];
    int from = search_from(l, r->focus & 12); /* only body and title text show hits */
    if (hit && from >= 0) {
      n = l->n + 1;
      mask = malloc(n + 1);
      memset(mask, '0', n);
      mask[n] = 0;
      int marks = 0;
      for (int w = 0; w < r->nwords; w++)
        marks += match_word(l, from, &r->words[w], r->opt, mask);
      rc = marks ? 0 : 1;
    }
  }
  pthread_mutex_unlock(&lock);
  if (rc == 0) {
    jclass cls = (*env)->GetObjectClass(env, self);
    jfieldID f = (*env)->GetStaticFieldID(env, cls, "jMask", "Ljava/lang/String;");
    jstring s = (*env)->NewStringUTF(env, mask);
    (*env)->SetStaticObjectField(env, cls, f, s);
    (*env)->DeleteLocalRef(env, s);
  }
  free(mask);
  return (jshort)rc;
}

/* ---------------------------------------------------------------- hlcjshelf */

typedef struct {
  char name[512];
  char dos[4096];
} shelf_book_t;

static void chomp(char *s) {
  size_t n = strlen(s);
  while (n > 0 && (s[n - 1] == '\n' || s[n - 1] == '\r'))
    s[--n] = 0;
}

/* reads the books of a shelf file; returns their number and whether the shelf is indexed */
static int read_shelf(const char *file, shelf_book_t **books, int *indexed) {
  int count = 0, cap = 16;
  char buf[8192];
  *books = malloc(cap * sizeof(shelf_book_t));
  *indexed = 0;
  FILE *f = fopen(file, "r");
  if (!f)
    return 0;
  while (fgets(buf, sizeof buf, f)) {
    chomp(buf);
    if (strncmp(buf, "BKSINDEX=", 9) == 0)
      *indexed = buf[9] != 0;
    else if (strncmp(buf, "SH", 2) == 0) {
      if (count == cap) {
        cap *= 2;
        *books = realloc(*books, cap * sizeof(shelf_book_t));
      }
      memset(&(*books)[count++], 0, sizeof(shelf_book_t));
    } else if (count > 0 && strncmp(buf, "BKNAME=", 7) == 0)
      snprintf((*books)[count - 1].name, sizeof((*books)[0].name), "%s", buf + 7);
    else if (count > 0 && strncmp(buf, "DOSNAME=", 8) == 0)
      snprintf((*books)[count - 1].dos, sizeof((*books)[0].dos), "%s", buf + 8);
  }
  fclose(f);
  return count;
}

/* finds <dir>/<name>.boo in one of the ;-separated directories, in any case */
static int find_book(const char *dirs, const char *name, char *out, size_t outn) {
  char want[600];
  snprintf(want, sizeof want, "%s.boo", name);
  const char *p = dirs;
  while (*p) {
    const char *e = strchr(p, ';');
    size_t len = e ? (size_t)(e - p) : strlen(p);
    char dir[4096];
    snprintf(dir, sizeof dir, "%.*s", (int)len, p);
    DIR *d = len ? opendir(dir) : NULL;
    if (d) {
      struct dirent *de;
      while ((de = readdir(d)))
        if (strcasecmp(de->d_name, want) == 0) {
          snprintf(out, outn, "%s/%s", dir, de->d_name);
          closedir(d);
          return 1;
        }
      closedir(d);
    }
    p += len;
    if (*p == ';')
      p++;
  }
  return 0;
}

static int shelf_callback(JNIEnv *env, jobject self, jclass cls, int which, jstring value) {
  jfieldID f = (*env)->GetStaticFieldID(env, cls, "returnedNativeString", "Ljava/lang/String;");
  jmethodID m = (*env)->GetMethodID(env, cls, "addElementToVector", "(I)V");
  (*env)->SetStaticObjectField(env, cls, f, value);
  (*env)->CallVoidMethod(env, self, m, which);
  (*env)->DeleteLocalRef(env, value);
  return (*env)->ExceptionCheck(env);
}

JNIEXPORT jint JNICALL Java_hlcjshelf_JianLi_1shelf_1Search(JNIEnv *env, jobject self, jstring hls,
                                                             jint which, jstring str, jint mode,
                                                             jstring query) {
  jclass cls = (*env)->GetObjectClass(env, self);
  const char *file = (*env)->GetStringUTFChars(env, hls, NULL);
  const char *dirs = (*env)->GetStringUTFChars(env, str, NULL);
  shelf_book_t *books;
  int indexed;
  int count = read_shelf(file, &books, &indexed);

  if (mode == 0) {
    jfieldID fi = (*env)->GetStaticFieldID(env, cls, "returnedNativeInt", "I");
    jmethodID add = (*env)->GetMethodID(env, cls, "addElementToVector", "(I)V");
    for (int i = 0; i < count; i++) {
      if (!books[i].name[0])
        continue;
      if (shelf_callback(env, self, cls, 2, (*env)->NewStringUTF(env, books[i].name)))
        break;
      (*env)->SetStaticIntField(env, cls, fi, indexed);
      (*env)->CallVoidMethod(env, self, add, 5);
      if ((*env)->ExceptionCheck(env))
        break;
    }
  } else if (mode == 1) {
    result_t r;
    memset(&r, 0, sizeof r);
    const jchar *q = (*env)->GetStringChars(env, query, NULL);
    r.nwords = split_query(q, (*env)->GetStringLength(env, query), &r.words);
    (*env)->ReleaseStringChars(env, query, q);
    r.opt = 3;
    r.focus = 255;
    for (int i = 0; i < count; i++) {
      char path[4096];
      struct stat st;
      if (books[i].dos[0] && stat(books[i].dos, &st) == 0)
        snprintf(path, sizeof path, "%s", books[i].dos);
      else if (!books[i].name[0] || !find_book(dirs, books[i].name, path, sizeof path))
        continue;
      book_t b;
      memset(&b, 0, sizeof b);
      if (load_book(&b, path) == 0) {
        run_search(&b, &r, 2);
        int hit = r.ntopics > 0;
        free(r.topics);
        r.topics = NULL;
        if (hit && (shelf_callback(env, self, cls, 1, info_value(env, &b, "TITLE")) ||
                    shelf_callback(env, self, cls, 2, (*env)->NewStringUTF(env, books[i].name)) ||
                    shelf_callback(env, self, cls, 6, (*env)->NewStringUTF(env, path)))) {
          free_book(&b);
          break;
        }
      }
      free_book(&b);
    }
    free_result(&r);
  }
  free(books);
  (*env)->ReleaseStringUTFChars(env, str, dirs);
  (*env)->ReleaseStringUTFChars(env, hls, file);
  return 0;
}

/* ---------------------------------------------------------------- pictures */

/* copies a GIF image from in to out; nonzero when in is not a GIF or cannot be copied */
static int copy_gif(JNIEnv *env, jstring in, jstring out) {
  const char *src = (*env)->GetStringUTFChars(env, in, NULL);
  const char *dst = (*env)->GetStringUTFChars(env, out, NULL);
  int rc = 1;
  FILE *f = fopen(src, "rb");
  if (f) {
    char head[4];
    if (fread(head, 1, 4, f) == 4 && memcmp(head, "GIF8", 4) == 0) {
      FILE *o = fopen(dst, "wb");
      if (o) {
        char buf[8192];
        size_t n;
        rewind(f);
        rc = 0;
        while ((n = fread(buf, 1, sizeof buf, f)) > 0)
          if (fwrite(buf, 1, n, o) != n)
            rc = 1;
        if (fclose(o) != 0)
          rc = 1;
      }
    }
    fclose(f);
  }
  (*env)->ReleaseStringUTFChars(env, out, dst);
  (*env)->ReleaseStringUTFChars(env, in, src);
  return rc;
}

JNIEXPORT jint JNICALL Java_hlccallGraphics_gTranslate(JNIEnv *env, jobject self, jstring in, jstring out,
                                                       jint inType, jint outType) {
  return copy_gif(env, in, out);
}

JNIEXPORT jint JNICALL Java_hlccallGraphics_cdpds_1convert(JNIEnv *env, jobject self, jstring in,
                                                           jlong len, jstring out, jint i) {
  return copy_gif(env, in, out);
}
